/*
 * JavaBaseBean reply that holds every AllCityItem in its data list.
 */
package dy.bean;

import java.util.List;

public class AllCity extends JavaBaseBean {
	public List<AllCityItem> data;
}
