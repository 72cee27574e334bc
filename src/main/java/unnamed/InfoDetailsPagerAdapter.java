/*
 * Feeds a ViewPager one detail fragment per Info. Each fragment is built from the info at its
 * position plus the entry flag, menu id and pager given here. The initial list is copied into
 * items, and addItems appends more and notifies the pager, so the page count grows as more data
 * loads.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.enterprise.bean.Info;
import com.enterprise.fragment.InfoDetailsPageFragment;

import java.util.ArrayList;

/**
 * 详情页分页适配器，每条信息一页
 */
public class InfoDetailsPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * A private list: changes to the caller's list reach the pager only through addItems.
	 */
	private ArrayList<Info> items = new ArrayList<Info>();
	private String entryFlag;
	private int menuId;
	private ViewPager viewPager;

	public InfoDetailsPagerAdapter(FragmentManager fm, ArrayList<Info> infos,
			String entryFlag, int menuId, ViewPager viewPager) {
		super(fm);
		items.addAll(infos);
		this.entryFlag = entryFlag;
		this.menuId = menuId;
		this.viewPager = viewPager;
	}

	/** 追加一页数据 */
	public void addItems(ArrayList<Info> infos) {
		items.addAll(infos);
		// Appending keeps existing positions valid, so pages already shown stay where they are.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return InfoDetailsPageFragment.newInstance(items.get(position),
				position, entryFlag, menuId, viewPager);
	}

	@Override
	public int getCount() {
		return items.size();
	}
}
