/*
 * Leaf of the branch city tree: one branch's credit code, name and address, reached through
 * CityListThree's map.
 */
package dy.bean.branch;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CityListFive implements Serializable, Parcelable{
	/**统一社会信用代码**/
	public String merchant_id;	
	/**分店名*/
	public String tiitle;
	/**分店地址**/
	public String address;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
