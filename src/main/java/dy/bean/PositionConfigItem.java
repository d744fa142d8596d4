/*
 * Serializable string values for a job posting's fields, such as age, pay, gender, headcount, work
 * time and welfare tags.
 */
package dy.bean;

import java.io.Serializable;

public class PositionConfigItem implements Serializable {
    public String age;
    public String base_treatment;
    public String certificate;
    public String face;
    public String gender;
    public String head_count;
    public String height;
    public String house_hold;
    public String job_advs;
    public String language;
    public String res_time;
    public String weight;
    public String welfare_tags;
    public String work_experience;
    public String work_time;
    /**
     * Work_time_1_start and Work_time_1_end begin with a capital W, so any code that reads them by
     * name must use this exact spelling.
     */
    public String Work_time_1_start;
    public String Work_time_1_end;
}
