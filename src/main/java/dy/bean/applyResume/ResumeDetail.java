/*
 * Full resume view: interview, resume info, photos, education and two work lists.
 * work_experience_tags uses dy.bean.WorkList, while workList uses applyResume.WorkList from this
 * package.
 */
package dy.bean.applyResume;

import dy.bean.JavaBaseBean;

import java.util.List;

public class ResumeDetail extends JavaBaseBean {
  public Interview interview;
  public ResumeInfo resumeInfo;
  public List<dy.bean.WorkList> work_experience_tags;
  public List<PhotoList> photoList;
  public List<EducationList> educationList;
  public List<WorkList> workList;

}
