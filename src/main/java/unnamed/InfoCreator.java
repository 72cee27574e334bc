/*
 * Parcelable creator that rebuilds Info through its parcel constructor and makes typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.enterprise.bean.Info;

public class InfoCreator implements Parcelable.Creator<Info> {

	@Override
	public Info createFromParcel(Parcel source) {
		return new Info(source);
	}

	@Override
	public Info[] newArray(int size) {
		return new Info[size];
	}
}
