/*
 * Serializable province entry offering an Info object and a list of CityListItemDetail cities.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class CityListItem implements Serializable {

	public Info info;//provin[new]
	public List<CityListItemDetail>	list;//provin[old]
}
