/*
 * Plain record of four strings; is_show is a String, not a boolean.
 */
package dy.bean;

public class Rules {
    public String title;
    public String description;
    public String url;
    public String is_show;
}
