// Stand-in for the map SDK's MapController: keeps the map's centre and zoom level.
package com.baidu.mapapi.map;

import android.os.Message;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;
	private GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int zoom) {
		this.zoom = Math.max(3, Math.min(19, zoom));
		mapView.refresh();
	}

	/**
	 * Ignored here; the SDK's controller switches map click handling with it.
	 */
	public void enableClick(boolean clickable) {
	}

	public void animateTo(GeoPoint point) {
		animateTo(point, null);
	}

	/** 移到该点后发出msg */
	public void animateTo(GeoPoint point, Message msg) {
		center = point;
		mapView.refresh();
		if (msg != null)
			msg.sendToTarget();
	}

	/** 取能容下该跨度(微度)的最大级别, 每级跨度减半 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int span = Math.max(latSpanE6, lonSpanE6), level = 3;
		while (level < 19 && (360000000L >> (level + 1)) >= span)
			level++;
		setZoom(level);
	}

	public GeoPoint getCenter() {
		return center;
	}
}
