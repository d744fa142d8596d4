/*
 * Grab settings holding title texts, expected and working job position id triples, and counts, all
 * strings.
 */
package dy.bean;

public class GrabLuckyMoneyData extends BaseBean {
  public String  title;
  public String  subtitle;
  public String  expected_job_position_id;
  public String  expected_job_position_index_id;
  public String  expected_job_position;
  public String  work_job_position_id;
  public String  work_job_position_index_id;
  public String  work_job_position;
  /**
   * These counts are strings, so parse them before numeric checks.
   */
  public String  user_redpack_count;
  
  public String  brush_red;
  public String  surplus_count;
}
