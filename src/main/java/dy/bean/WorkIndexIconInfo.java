/*
 * Serializable icon entry with a title and an int is_use flag.
 */
package dy.bean;

import java.io.Serializable;

public class WorkIndexIconInfo implements Serializable{

    public String title;
    public int is_use;

}
