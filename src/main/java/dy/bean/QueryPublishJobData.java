/*
 * Serializable values of one published job, all as strings: ids, titles, headcount, merchant ids,
 * pay, requirements, welfare tags and description.
 */
package dy.bean;

import java.io.Serializable;

public class QueryPublishJobData implements Serializable {
    public String job_id;
    public String industry_id;
    public String position_id;
    public String title;
    public String title_alias;
    public String head_count;
    public String res_time;
    /**
     * merchant_ids is a single string even though its name is plural.
     */
    public String merchant_ids;
    public String base_treatment;
    public String gender;
    public String work_experience;
    public String welfare_tags;
    public String work_time;
    /**
     * Work time is kept as a work_time_aword string plus up to three start and end pairs, numbered
     * 1 to 3.
     */
    public String work_time_aword;
    public String work_time_1_start;
    public String work_time_1_end;
    public String work_time_2_start;
    public String work_time_2_end;
    public String work_time_3_start;
    public String work_time_3_end;
    public String job_advs;
    public String weight;
    public String height;
    public String age;
    public String certificate;
    public String language;
    public String face;
    public String house_hold;
    public String description;
}
