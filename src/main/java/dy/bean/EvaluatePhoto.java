/*
 * A serializable photo entry of Strings, holding comment_id plus separate logo and big_logo
 * values.
 */
package dy.bean;

import java.io.Serializable;

public class EvaluatePhoto implements Serializable{
    public String photo_id;
    public String comment_id;
    public String logo;
    public String big_logo;
    public String user_id;
    public String add_time;
    public String is_show;
}
