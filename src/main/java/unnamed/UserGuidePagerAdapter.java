package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.enterprise.R;
import com.enterprise.fragment.GuidePageFragment;

/**
 * 功能介绍页的分页Adapter，第i页显示内置图片 page_i_bg
 */
public class UserGuidePagerAdapter extends FragmentStatePagerAdapter {
	private static final int[] PAGE_IDS = { R.drawable.page_0_bg, R.drawable.page_1_bg,
			R.drawable.page_2_bg, R.drawable.page_3_bg, R.drawable.page_4_bg };
	private int count;
	private String enterFrom;

	public UserGuidePagerAdapter(FragmentManager fm, int count, String enterFrom) {
		super(fm);
		// 只有五张内置图片
		this.count = Math.min(count, PAGE_IDS.length);
		this.enterFrom = enterFrom;
	}

	@Override
	public Fragment getItem(int position) {
		return GuidePageFragment.newInstance(PAGE_IDS[position], position, enterFrom);
	}

	@Override
	public int getCount() {
		return count;
	}
}
