/*
 * City summary for a branch group: its name and count, both strings.
 */
package dy.bean.branch;

import java.io.Serializable;

public class MerchantBranchInfo implements Serializable{
	public String cityName;
	public String count;
	
}
