/*
 * Names the resume registration steps as string constants and holds one object per step, with
 * UserAppend carrying the user's register_step, email, ids and times.
 */
package dy.bean;

import java.io.Serializable;

public class RegisterStepBean {
    //基本信息base
    //教育经历 education
    //工作经历  work_experience
    //意向信息 intention
    //自我评价 self_evaluate
    public final static String BASE = "base";
    public final static String education = "education";
    public final static String WORK = "work_experience";
    public final static String intention = "intention";
    public final static String self_evaluate = "self_evaluate";
    public WorkExp work_experience;
    public Resume resume;
    public EducationExp education_experience;
    public UserAppend user_append;

    /**
     * WorkExp, Resume and EducationExp declare no members, so they carry no data.
     */
    public class WorkExp {

    }

    public class Resume {

    }

    public class EducationExp {

    }

    /**
     * UserAppend is a non-static inner class, so creating one needs an outer RegisterStepBean
     * instance.
     */
    public class UserAppend implements Serializable {
        public String register_step;
        public String email;
        public String add_time;
        public String user_id;
        public String first_job_time;
        public String append_id;
    }

}
