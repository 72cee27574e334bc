/*
 * Toggles the big image viewer's title bar on each callback. If the activity's flag says hidden,
 * the bar becomes visible with a fade-in animation; otherwise it becomes invisible with a
 * fade-out. The flag is flipped afterwards, so the bar and the flag stay in step as long as
 * nothing else changes either.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.enterprise.R;
import com.enterprise.activity.ShowBigImageActivity;

/**
 * 处理控件的出现/消失动效.
 */
public class ShowBigImageToggleListener implements BarToggleCallback {
    final ShowBigImageActivity activity;

    public ShowBigImageToggleListener(ShowBigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toggleBar() {
        // 控件出现
        if (!ShowBigImageActivity.isBarVisible(activity)) {
            ShowBigImageActivity.getTitleBar(activity).setVisibility(View.VISIBLE);
            ShowBigImageActivity.getTitleBar(activity).startAnimation(
                    AnimationUtils.loadAnimation(activity, R.anim.bar_fade_in));
        } else {
            // 控件消失
            ShowBigImageActivity.getTitleBar(activity).setVisibility(View.INVISIBLE);
            ShowBigImageActivity.getTitleBar(activity).startAnimation(
                    AnimationUtils.loadAnimation(activity, R.anim.bar_fade_out));
        }
        // 切换状态
        ShowBigImageActivity.setBarVisible(activity, !ShowBigImageActivity.isBarVisible(activity));
    }
}
