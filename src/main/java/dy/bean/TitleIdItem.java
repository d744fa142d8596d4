/*
 * Serializable title, unit, id and is_checked, the last being a String flag.
 */
package dy.bean;

import java.io.Serializable;

public class TitleIdItem implements Serializable {
    public String title;
    public String unit;
    public String id;
    public String is_checked;
}
