/*
 * Moves the user on from the welcome screen. Message 200 acts only once 1.5 seconds have passed
 * since the activity's start time; an earlier message reposts itself with a 1.5-second delay.
 * After that, a first launch opens the user guide tagged as entered from welcome, and any other
 * launch opens the main screen. The welcome activity finishes either way. Message 400 shows a
 * network failure toast.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.enterprise.activity.MainActivityReplace;
import com.enterprise.activity.UserGuidePageActivity;
import com.enterprise.activity.WelcomeActivity;

/**
 * 欢迎页面Handler.
 */
public class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    public WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages arriving after finish are dropped, so a delayed 200 cannot start a second
        // screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 200:
                long nowTime = System.currentTimeMillis();
                // 未满1.5秒时延后再处理，否则跳转
                if (nowTime - WelcomeActivity.getStartTime(activity) < 1500) {
                    // For example, a 200 handled 400 ms after start is retried at about 1900 ms,
                    // which passes the check.
                    sendEmptyMessageDelayed(200, 1500);
                } else {
                    Intent intent;
                    if (WelcomeActivity.checkFirstEnter(activity)) // 首次进入，显示用户引导图
                    {
                        intent = new Intent(activity, UserGuidePageActivity.class);
                        intent.putExtra("enter", "welcome");
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        // 跳转主页
                        intent = new Intent(activity, MainActivityReplace.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
                break;
            case 400:
                Toast.makeText(activity, "网络连接失败，按返回键退出程序", Toast.LENGTH_SHORT).show();
            default:
                break;
        }
    }

}
