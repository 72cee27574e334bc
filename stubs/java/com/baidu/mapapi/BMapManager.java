// Stand-in for the map SDK's BMapManager: holds the context; there is no key, so init reports it refused.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	/** 无有效key时报告的错误码 */
	public static final int PERMISSION_REFUSED = 300;
	private final Context context;

	public BMapManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public void init(String key, MKGeneralListener listener) {
		if (listener != null)
			listener.onGetPermissionState(PERMISSION_REFUSED);
	}

	public Context getContext() {
		return context;
	}
}
