/*
 * Industry entry of three strings: industry_id, title and description.
 */
package dy.bean;

public class IndustryItem {
    public String industry_id;
    public String title;
    public String description;
}
