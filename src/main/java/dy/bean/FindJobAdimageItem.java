/*
 * An entry held entirely as Strings, including order_index, start_date and end_date, so ordering
 * by order_index needs numeric parsing, because as text "10" sorts before "9".
 */
package dy.bean;

public class FindJobAdimageItem {
    public String index_id;
    public String title;
    public String description;
    public String ad_image;
    public String category_id;
    public String link_type;
    public String link_id;
    public String link_url;
    public String other_id;
    public String photo;
    public String is_show;
    public String order_index;
    public String start_date;
    public String end_date;
    public String add_time;
    public String is_checked;
}
