/*
 * Serializable photo record with id, size, logo, merchant id, and an isSelected flag that starts
 * false.
 */
package dy.bean;

import java.io.Serializable;

public class PhotoItem implements Serializable{
	public String photo_id;
	public String weight;
	public String height;
	public String logo;
	public String merchant_id;
	public boolean isSelected = false;
}
