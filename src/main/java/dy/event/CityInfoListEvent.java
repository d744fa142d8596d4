/*
 * Plain event payload holding province, city and area ids and names.
 */
package dy.event;

public class CityInfoListEvent {
    public String province_id;
    public String areaId;
    public String cityName;
    public String areaName;
    public String cityId;
}
