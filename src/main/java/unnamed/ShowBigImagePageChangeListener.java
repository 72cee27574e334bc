/*
 * Keeps the big image viewer in step with paging. Each selected page moves the page indicator, and
 * swipe-back is enabled only on the first image and disabled on every later one. The scroll and
 * scroll-state callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.enterprise.activity.ShowBigImageActivity;

/**
 * 分页ViewPager监听器.
 */
public class ShowBigImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ShowBigImageActivity activity;

    public ShowBigImagePageChangeListener(ShowBigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ShowBigImageActivity.getPageIndicator(activity).setCurrentPosition(position);
        if (position == 0) {
            activity.setSwipeBackEnabled(true);
        } else {
            activity.setSwipeBackEnabled(false);
        }
    }
}
