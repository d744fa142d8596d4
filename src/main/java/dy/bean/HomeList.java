/*
 * One entry of five strings: type, url, icon, title and number.
 */
package dy.bean;

public class HomeList {
    public String type;
    public String url;
    public String icon;
    public String title;
    public String number;

}
