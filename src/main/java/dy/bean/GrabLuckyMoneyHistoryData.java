/*
 * A title plus a list of GrabLuckyMoneyHistoryItem entries; the list stays null if unset.
 */
package dy.bean;

import java.util.List;

public class GrabLuckyMoneyHistoryData extends BaseBean{	
	public String title;
	public List<GrabLuckyMoneyHistoryItem>  redpack_list;
	 
  
}
