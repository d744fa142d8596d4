/*
 * Holds a title, a subtitle and a list of ChargeTypeListItem entries.
 */
package dy.bean;

import java.util.List;

public class RechargeList {
	public String title ;
	public String subtitle ;
	public List<ChargeTypeListItem> typelist ;
}
