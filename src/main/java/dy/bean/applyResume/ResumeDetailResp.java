/*
 * Extends JavaBaseBean and wraps a ResumeDetail in data.
 */
package dy.bean.applyResume;

import dy.bean.JavaBaseBean;

public class ResumeDetailResp extends JavaBaseBean {
  public ResumeDetail data;
}
