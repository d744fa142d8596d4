/*
 * Top of the branch city tree: a titled node whose map holds keyed CityListSecond children.
 */
package dy.bean.branch;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public class CityListGroupNew implements Serializable,Parcelable {
	public CityInfo info;
	public Map<String, CityListSecond> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
	
}
