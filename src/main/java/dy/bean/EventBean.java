/*
 * Serializable event data held as Strings except position, an int that defaults to 0.
 */
package dy.bean;

import java.io.Serializable;

public class EventBean implements Serializable {
    public String title;
    public String link_type;
    public String link_id;
    public String message;
    public int position;
    public String is_click;

}
