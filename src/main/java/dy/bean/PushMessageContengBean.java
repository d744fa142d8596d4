/*
 * Extends BaseBean with a push message's title, subtitle and url, a type string, and a set of ids,
 * one for each kind of linked item.
 */
package dy.bean;

public class PushMessageContengBean extends BaseBean {

    public String title ;
    public String subtitle ;
    public String url ;

    public String job_id ;
    public String merchant_id ;
    public String merchant_title ;
    public String resume_id ;
    public String apply_id ;
    public String type ;
    public String hb_id ;
    public String interview_id ;
    public String item_id ;
    public String topic_id ;
    public String user_id ;
    public String fair_id ;
}
