// Stand-in for the map SDK's MKRoute: the points of a route.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
	private final GeoPoint[] points;

	MKRoute(GeoPoint... points) {
		this.points = points;
	}

	public GeoPoint[] getPoints() {
		return points;
	}
}
