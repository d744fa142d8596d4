/*
 * Holds a picture's url, title and path strings together.
 */
package dy.bean;

public class PostPicItem {
    public String url;
    public String title;
    public String path;
}
