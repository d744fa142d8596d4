/*
 * A serializable age entry; the min, max, is_checked and unit values are all Strings.
 */
package dy.bean;

import java.io.Serializable;

public class DZ_AgeItem implements Serializable {

    public String age_min;
    public String age_max;
    public String is_checked;
    public String age_type;
    public String unit;

}
