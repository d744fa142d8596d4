/*
 * Extends JavaBaseBean and holds its PublishJobData payload in data.
 */
package dy.bean.applyResume;

import dy.bean.JavaBaseBean;

public class PublishJobResp extends JavaBaseBean {
  public PublishJobData data;
}
