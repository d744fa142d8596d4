/*
 * Serializable publish result with bill, job id, weight and a Share object from
 * dy.bean.merchantlist.
 */
package dy.bean.applyResume;

import dy.bean.merchantlist.Share;

import java.io.Serializable;

public class PublishJobData implements Serializable {
  public String bill;

  /**
   * job_id : 361287
   * weight : 30
   */
  public String job_id;
  public String weight;
  public Share share;

}
