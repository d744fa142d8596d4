/*
 * Serializable base salary option giving a minimum, a maximum, a unit, a type code and a checked
 * flag.
 */
package dy.bean;

import java.io.Serializable;

public class BaseTreatmentItem implements Serializable {
	public String base_treatment_type;// ": 12,
	public String base_treatment_min;// ": 5500,
	public String base_treatment_max;// ": 7800,
	public String unit;// ": "元",
	public String is_checked;// ": 0
}
