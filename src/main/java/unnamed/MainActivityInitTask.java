/*
 * Runnable that hands the given main activity to MainActivityReplace.completeRefresh, so that step
 * can be run wherever a Runnable is accepted.
 */
package unnamed;

import com.enterprise.activity.MainActivityReplace;

public class MainActivityInitTask implements Runnable {
    final MainActivityReplace activity;

    public MainActivityInitTask(MainActivityReplace activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivityReplace.completeRefresh(activity);
    }
}
