/*
 * Pages through the tag URLs of one chosen Info, one image fragment per URL. Each fragment gets
 * its URL, its image index and the info's index. setItems switches to another info. Because
 * getItemPosition always returns POSITION_NONE, every existing page is rebuilt rather than reused.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.enterprise.bean.Info;
import com.enterprise.fragment.InfoImageFragment;

import java.util.ArrayList;

/**
 * 详情图片分页适配器，显示一条信息的详情图片
 */
public class InfoImagePagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private int pagerIndex;

	public InfoImagePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/** 显示infos中position项的详情图片 */
	public void setItems(ArrayList<Info> infos, int position) {
		// position must be a valid index into infos.
		imageUrls = infos.get(position).getTags();
		pagerIndex = position;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		InfoImageFragment fragment = new InfoImageFragment();
		Bundle args = new Bundle();
		args.putString("image_url", imageUrls.get(position));
		args.putInt("image_index", position);
		args.putInt("pagerIndex", pagerIndex);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager drop and recreate all fragments on each data change, so no page from the
		// previous info remains.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}
}
