// Stand-in for the map SDK's BDLocation: a fix; without one both coordinates are Double.MIN_VALUE.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private double latitude = Double.MIN_VALUE, longitude = Double.MIN_VALUE;
	private float radius, derect;

	BDLocation(Location fix) {
		if (fix != null) {
			latitude = fix.getLatitude();
			longitude = fix.getLongitude();
			radius = fix.getAccuracy();
			derect = fix.getBearing();
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getDerect() {
		return derect;
	}
}
