/*
 * Serializable age range option, typed as an Item, with unit, age type and checked flag.
 */
package dy.bean;

import java.io.Serializable;

public class AgeItem implements Item, Serializable{

	public String age_min;// ": 18,
	public String age_max;// ": 25,
	public String unit;// ": "岁",
	public String is_checked;// ": 0,
	public String age_type;// ": 0
}
