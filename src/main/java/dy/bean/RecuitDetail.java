package dy.bean;

import java.io.Serializable;

/**
 * Serializable; work times come in three start/end slot pairs.
 */
public class RecuitDetail implements Serializable {
    public String title;
    public String merchant_ids;
    public String head_count;
    public String base_treatment;
    public String work_experience;
    public String gender;
    public String language_id;
    public String work_time;
    public String welfare_tags;
    public String res_time;
    public String certificate_id;
    public String age;
    public String weight;
    public String height;
    public String work_time_aword;
    /**
     * Keep each start and end paired by its suffix.
     */
    public String work_time_1_start;
    public String work_time_1_end;
    public String work_time_2_start;
    public String work_time_2_end;
    public String work_time_3_start;
    public String work_time_3_end;
    public String language;
    public String certificate;
    public String house_hold;
    public String job_advs;
    public String face;
}
