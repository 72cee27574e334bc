package unnamed;

import android.support.v4.view.ViewPager;

import com.enterprise.activity.UserGuidePageActivity;

/**
 * 功能介绍页翻页时更新索引器
 */
public class UserGuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final UserGuidePageActivity activity;

	public UserGuidePageChangeListener(UserGuidePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		UserGuidePageActivity.getPageIndicator(activity).setCurrentPosition(position);
	}
}
