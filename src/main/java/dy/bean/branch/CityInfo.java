/*
 * Holds the display title for one node of the branch city tree.
 */
package dy.bean.branch;

import java.io.Serializable;

public class CityInfo implements Serializable {
	public String title;
}
