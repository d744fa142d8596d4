/*
 * Holds the appid, noncestr, partnerid, prepayid, sign, timestamp and order_id strings of an
 * order.
 */
package dy.bean;

public class ResumeOrderPhpData {
    public String appid;
    public String noncestr;
    public String partnerid;
    public String prepayid;

    public String sign;
    public String timestamp;
    public String order_id;
}
