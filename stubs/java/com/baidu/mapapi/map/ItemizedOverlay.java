// Stand-in for the map SDK's ItemizedOverlay: keeps the items that populate() reads from the subclass, and their marker.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public abstract class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	final ArrayList<T> items = new ArrayList<T>();
	final Drawable marker;

	public ItemizedOverlay(Drawable defaultMarker) {
		marker = defaultMarker;
	}

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++)
			items.add(createItem(i));
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public abstract int size();

	protected abstract T createItem(int index);

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
