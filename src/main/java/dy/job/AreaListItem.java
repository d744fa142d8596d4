/*
 * Plain holder for one area record, with every field a public String that starts as null and no
 * methods or checks.
 */
package dy.job;

/**
 * 地区信息
 *
 */
public class AreaListItem {
    public String area_id = null;
    public String title = null;
    public String add_time = null;
    public String status = null;
    public String is_show = null;
    public String order_index = null;
    public String city_id = null;
    public String district_id = null;
}
