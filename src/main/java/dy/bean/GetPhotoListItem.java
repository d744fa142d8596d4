/*
 * One photo group: an ArrayList of UpdatePhoto plus a count kept as a string.
 */
package dy.bean;

import java.util.ArrayList;

public class GetPhotoListItem extends BaseBean{
	public ArrayList<UpdatePhoto> list;
	public String count;
}
