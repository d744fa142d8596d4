/*
 * Serializable draft of a job posting in which every field is a string: title, merchants,
 * headcount, pay, requirements, welfare, work times, appearance and responsibilities. A later
 * block of fields splits several of these values into min, max and type parts, and adds benefit
 * flags.
 */
package dy.bean;

import java.io.Serializable;

public class RecuitDetail implements Serializable {
    public String title;
    public String merchant_ids;
    public String head_count;
    public String base_treatment;
    public String work_experience;
    public String gender;
    /**
     * language_id and certificate_id are separate from the language and certificate strings below,
     * and nothing here keeps them in step.
     */
    public String language_id;
    public String work_time;
    public String welfare_tags;
    public String res_time;
    public String certificate_id;
    public String age;
    public String weight;
    public String height;
    /**
     * Work time has a work_time_aword string plus up to three start and end pairs, numbered 1 to
     * 3.
     */
    public String work_time_aword;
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
    /**
     * Fields of the older posting forms (requirement, treatment, responsibility); each Index field
     * keeps the picked item of the value beside it.
     */
    public String maritalStatus;
    /**
     * Age, height and weight each take min, max and type strings, apart from the single age,
     * height and weight values above, and nothing links the two forms.
     */
    public String age_min;
    public String age_max;
    public String age_type;
    public String height_min;
    public String height_max;
    public String height_type;
    public String weight_min;
    public String weight_max;
    public String weight_type;
    public String education;
    public String body;
    public String country;
    public String hair;
    public String province;
    public String work_experience_min;
    public String work_experience_max;
    public String work_experience_type;
    public String logo1;
    public String logo2;
    public String logo3;
    /**
     * Pay here has a type plus min and max, alongside the single base_treatment string above.
     */
    public String base_treatment_type;
    public String base_treatment_min;
    public String base_treatment_max;
    public String year_end_bonus;
    /**
     * Benefit switches such as is_bonus, is_accommodation, is_sick_leave and is_commission are
     * stored as strings, not booleans.
     */
    public String is_bonus;
    public String insurance;
    public String meals;
    public String is_accommodation;
    public String accommodation;
    public String description;
    public String character_text;
    public String full_attendence;
    public String is_sick_leave;
    public String is_commission;
    public String closting_deposit;
    public String allowance;
    public String validity_time;
    /**
     * responsibility_text and responsibility are held apart from the res_time string above.
     */
    public String responsibility_text;
    public String responsibility;
    public String responsibilityIndex;
    public String certificateIndex;
    public String languageIndex;
    public String character;
    public String characterIndex;
    public String merchantIndex;
    public String validityIndex;
}
