/*
 * Four plain strings, title, subtitle, hb_id and tips, each null until set.
 */
package dy.bean;

public class GetGrabLuckyMoneyInfo extends BaseBean{
	 public String title;
	 public String subtitle;
	 public String hb_id;
	 public String tips;
}
