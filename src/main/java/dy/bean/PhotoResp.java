/*
 * Extends BaseBean with an ArrayList of PhotoItem entries.
 */
package dy.bean;

import java.util.ArrayList;

public class PhotoResp extends BaseBean {
	public ArrayList<PhotoItem> list;
}
