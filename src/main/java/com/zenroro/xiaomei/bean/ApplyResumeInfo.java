/*
 * Flat summary of one application's resume: applicant details, ranges and linked ids. Every field
 * is a string, so numeric values such as height, weight and the min/max pairs must be parsed by
 * the reader. Each range is split into separate min and max fields. The sample shows 0 and empty
 * strings where no job or company is linked.
 */
package com.zenroro.xiaomei.bean;

public class ApplyResumeInfo {
    /**
     * gender : 1
     * highest_degree : 7
     * work_experience_min : 2
     * work_experience_max : 3
     * expected_treatment_min : 0
     * expected_treatment_max : 0
     * height : 66
     * weight : 44
     * address :
     * job_id : 0
     * job_title :
     * company_id : 0
     * merchant_id : 0
     * apply_id : 0
     * user_id : 5000
     * resume_id : 944
     */
    public String full_name;
    public String logo_1;
    public String gender;
    public String age;
    public String highest_degree;
    public String work_experience_min;
    public String work_experience_max;
    public String expected_treatment_min;
    public String expected_treatment_max;
    public String height;
    public String weight;
    public String address;
    public String job_id;
    public String job_title;
    public String company_id;
    public String merchant_id;
    public String apply_id;
    public String user_id;
    public String resume_id;
}
