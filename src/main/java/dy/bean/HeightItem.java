/*
 * Serializable height range with min, max, type code, unit and is_checked, every value stored as a
 * string.
 */
package dy.bean;

import java.io.Serializable;

public class HeightItem implements Serializable {
	/**
	height_min（int）
	height_max（int）
	height_type（1:生理单位，2:中国单位）
	 */
    public String height_min;
    public String height_max;
    public String height_type;
	public String unit;
	public String is_checked;
}
