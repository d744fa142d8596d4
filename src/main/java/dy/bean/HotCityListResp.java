/*
 * Response wrapper whose list holds a single CityListItem, not a collection.
 */
package dy.bean;

public class HotCityListResp extends BaseBean {
    public CityListItem list;
}
