/*
 * Thread that runs WelcomeActivity.loadConfig for the given activity once start is called, keeping
 * that work off the calling thread.
 */
package unnamed;

import com.enterprise.activity.WelcomeActivity;

/**
 * 欢迎页面的初始化线程
 */
public class WelcomeInitThread extends Thread {
    final WelcomeActivity activity;

    public WelcomeInitThread(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WelcomeActivity.loadConfig(activity);
    }
}
