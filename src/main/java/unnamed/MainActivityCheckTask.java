/*
 * Runnable that does nothing once the main activity's current activity is null or finishing.
 * Otherwise it refreshes when NetworkUtils reports a network, and shows the network error when it
 * does not.
 */
package unnamed;

import com.enterprise.activity.MainActivityReplace;

/**
 * 主窗体刷新任务：网络可用时刷新，否则提示离线.
 */
public class MainActivityCheckTask implements Runnable {
    final MainActivityReplace activity;

    public MainActivityCheckTask(MainActivityReplace activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentActivity == null || activity.currentActivity.isFinishing()) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(activity.currentActivity)) {
            activity.refresh();
        } else {
            activity.showNetworkError();
        }
    }
}
