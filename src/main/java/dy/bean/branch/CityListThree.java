/*
 * Third level of the city tree, mapping keys to CityListFive branches.
 */
package dy.bean.branch;

import java.io.Serializable;
import java.util.Map;

public class CityListThree implements Serializable{
	public CityInfo info;
	public Map<String,CityListFive> list;
}
