/*
 * Serializable work experience range option, with the same shape as WeightItem: min, max, unit,
 * is_checked and type.
 */
package dy.bean;

import java.io.Serializable;

public class WorkExperienceItem implements Serializable {

    public String work_experience_max;
    public String unit;
    public String work_experience_min;
    public String is_checked;
    public String work_experience_type;
}
