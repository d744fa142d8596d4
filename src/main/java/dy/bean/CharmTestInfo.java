/*
 * Serializable set of profile answers, such as work experience, work mode, salary ceiling,
 * hometown and body measures, plus a photoPath string.
 */
package dy.bean;

import java.io.Serializable;

public class CharmTestInfo implements Serializable {

	public String work_experience_index;// ": "0",
	public String working_mode;// ": "1",
	/** 当前磁铁 */
	public String current_state;// ": "0",
	public String expected_treatment_max;// ": "2000",
	public String house_hold_province;// ": "广东省",
	public String house_hold_city;// ": "梅州",
	public String weight;// ": 55,
	public String height;// ": 170,

	public String photoPath;
}
