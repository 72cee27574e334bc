/*
 * Parcelable creator that rebuilds Menu through its parcel constructor and makes typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.enterprise.bean.Menu;

public class MenuCreator implements Parcelable.Creator<Menu> {

	@Override
	public Menu createFromParcel(Parcel source) {
		return new Menu(source);
	}

	@Override
	public Menu[] newArray(int size) {
		return new Menu[size];
	}
}
