// Stand-in for the map SDK's LocationClient: hands the last known fix of Android's LocationManager (GPS, then network) to its listeners on the main thread,
// on request and, while started, every scan span.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			requestLocation();
			main.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
		if (option.scanSpan > 0)
			main.postDelayed(scan, option.scanSpan);
	}

	public void stop() {
		started = false;
		main.removeCallbacksAndMessages(null);
	}

	public void requestLocation() {
		if (!started)
			return;
		main.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = new BDLocation(lastFix());
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
					listener.onReceiveLocation(location);
			}
		});
	}

	/**
	 * Reads only Android's last known GPS or network fix; the SDK's client works out its own fix
	 * from GPS, Wi-Fi and cell data.
	 */
	private Location lastFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		try {
			if (option.openGps)
				fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null)
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (RuntimeException e) {	// 无定位权限或无此定位源
		}
		return fix;
	}
}
