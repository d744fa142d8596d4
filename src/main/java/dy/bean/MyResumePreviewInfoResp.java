package dy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A resume as the company sees it.
 */
public class MyResumePreviewInfoResp extends BaseBean {
    public Info list;

    /**
     * Resume, work and education.
     */
    public static class Info implements Serializable {
        /**
         * is_interview is a string flag, not a boolean.
         */
        public String is_interview;
        public PreviewResumeInfo resumeInfo;
        public List<WorkList> workList;
        /**
         * Uses the same WorkList type as workList.
         */
        public List<WorkList> work_experience_tags;
        public List<Education> educationList;
    }

    /**
     * A school of the resume.
     */
    public static class Education implements Serializable {
        public String title;
        public String school_name;
        public String school_major;
        public String start_time;
        public String end_time;
        public String in_school_date;
        public String content;
    }
}
