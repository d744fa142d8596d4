/*
 * Serializable weight range option that holds min, max and unit as strings. is_checked marks the
 * selected option, and weight_type tells one range from another.
 */
package dy.bean;

import java.io.Serializable;

public class WeightItem implements Serializable {

    /**
     * weight_min : 30
     * unit : kg
     * weight_max : 35
     * is_checked : 0
     * weight_type : 1
     */

    public String weight_max;
    public String unit;
    public String weight_min;
    public String is_checked;
    public String weight_type;
}
