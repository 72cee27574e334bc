/*
 * Gesture listener for the user guide pager. A fling on the last guide page that moves leftwards
 * by more than 50 pixels finishes the guide, passing on where the guide was entered from, and
 * consumes the gesture. Other flings fall back to the default listener. The page count comes from
 * the application's guide page source, fetched once in the constructor.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.enterprise.EnterpriseApplacation;
import com.enterprise.activity.UserGuidePageActivity;

/**
 * 用户引导页面的手势监听器
 */
public class UserGuideFlingListener extends GestureDetector.SimpleOnGestureListener {
    final UserGuidePageActivity activity;
    private GuidePageSource guidePages;

    public UserGuideFlingListener(UserGuidePageActivity activity) {
        this.activity = activity;
        guidePages = ((EnterpriseApplacation)activity.getApplication()).getGuidePageSource();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // For example, with 4 guide pages only item 3 qualifies, and a fling from x=300 to x=200
        // (difference 100 > 50) ends the guide.
        boolean captured = false;
        // 处理最后一页的手势事件
        if (UserGuidePageActivity.getViewPager(activity).getCurrentItem() == guidePages.getGuidePageCount() - 1
                && e1.getX() - e2.getX() > 50) {
            activity.finishGuide(UserGuidePageActivity.getEnterFrom(activity));
            captured = true;
        } else {
            captured = super.onFling(e1, e2, velocityX, velocityY);
        }
        return captured;
    }
}
