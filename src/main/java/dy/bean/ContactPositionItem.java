/*
 * Holds a single title string; instances are carried by ContactPositionResp.
 */
package dy.bean;

public class ContactPositionItem {
    public String title;
}
