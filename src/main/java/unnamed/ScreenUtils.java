package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

public class ScreenUtils {
	/** 上次按返回键的时间，0 表示无 */
	private static long lastBackTime;

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 两秒内连按两次返回键退出
	 */
	public static void handleBackKey(Activity activity) {
		long now = SystemClock.elapsedRealtime();
		if (lastBackTime > 0 && now - lastBackTime < 2000) {
			lastBackTime = 0;
			activity.finish();
		} else {
			lastBackTime = now;
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		}
	}
}
