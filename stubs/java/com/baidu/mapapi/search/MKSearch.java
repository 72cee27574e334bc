// Stand-in for the map SDK's MKSearch: reverse geocoding through android.location.Geocoder; a route search answers with the straight route between its two nodes.
package com.baidu.mapapi.search;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class MKSearch {
	/** 地址解析失败时的错误码 */
	public static final int ERROR_NO_RESULT = 100;
	private final Handler main = new Handler(Looper.getMainLooper());
	private Geocoder geocoder;
	private MKSearchListener listener;

	public void init(BMapManager manager, MKSearchListener listener) {
		geocoder = new Geocoder(manager.getContext());
		this.listener = listener;
	}

	/** 在工作线程中解析, 结果在主线程回调 */
	public void reverseGeocode(final GeoPoint point) {
		new Thread() {
			@Override
			public void run() {
				MKAddrInfo info = null;
				try {
					// Android's Geocoder stands in for the SDK's own geocoding service, and only
					// the locality is copied, as the city.
					List<Address> list = geocoder.getFromLocation(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6, 1);
					if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
						info = new MKAddrInfo();
						info.addressComponents.city = list.get(0).getLocality();
					}
				} catch (Exception e) {
				}
				final MKAddrInfo result = info;
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onGetAddrResult(result, result == null ? ERROR_NO_RESULT : 0);
					}
				});
			}
		}.start();
	}

	/**
	 * No search is made, unlike the SDK, which plans along real routes: the single plan is a
	 * straight two-point route from start to end, always reported with error 0.
	 */
	public void transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKTransitRouteResult result = new MKTransitRouteResult(start, end);
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(result, 0);
			}
		});
	}

	public void drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKDrivingRouteResult result = new MKDrivingRouteResult(start, end);
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result, 0);
			}
		});
	}

	public void walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKWalkingRouteResult result = new MKWalkingRouteResult(start, end);
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(result, 0);
			}
		});
	}
}
