/*
 * Serializable city with its id, its title, and its latitude and longitude as doubles.
 */
package dy.bean;

import java.io.Serializable;

public class AllCityItem implements Serializable{
	public String city_id;
	public String title;
	public double lat;
	public double lng;
}
