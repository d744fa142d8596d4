/*
 * Second level of the city tree, mapping keys to CityListThree nodes.
 */
package dy.bean.branch;

import java.io.Serializable;
import java.util.Map;

public class CityListSecond implements Serializable{
	public CityInfo info;
	public Map<String,CityListThree> list;
}
