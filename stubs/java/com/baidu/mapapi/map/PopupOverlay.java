// Stand-in for the map SDK's PopupOverlay: remembers the shown images.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
	private final MapView mapView;
	private Bitmap[] bitmaps;

	public PopupOverlay(MapView mapView, Object listener) {
		this.mapView = mapView;
	}

	public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset) {
		this.bitmaps = bitmaps;
		mapView.refresh();
	}

	public void hidePop() {
		bitmaps = null;
		mapView.refresh();
	}

	public boolean isShowing() {
		return bitmaps != null;
	}
}
