/*
 * Detail pager for a list of infos passed by the opening page: viewPager shows one detail per info
 * starting at the given index, and showCurrent syncs the collect icon and the image pager with the
 * current page. onBrowseIndex, from InfoPagerCallback, starts MenuInfoLoadThread for ten more
 * infos when a menu list reaches its last item, with InfoDetailsHandler receiving the reply; the
 * static setters let it mark loading done and update hasMore. putInfo replaces an info and
 * refreshes the header when it is the current one.
 */
package com.enterprise.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.enterprise.R;
import com.enterprise.bean.Info;

import java.util.ArrayList;

import unnamed.FavoriteDao;
import unnamed.InfoDetailsHandler;
import unnamed.InfoDetailsPagerAdapter;
import unnamed.InfoImagePagerAdapter;
import unnamed.InfoPagerCallback;
import unnamed.InfoProvider;
import unnamed.MenuInfoLoadThread;
import unnamed.ShareHelper;

public class InfoDetailsActivity extends BaseActivity implements InfoProvider,
		InfoPagerCallback {
	/** 信息列表 */
	private ArrayList<Info> infoList;
	/** 每条信息的滚动位置 */
	private ArrayList<Integer> scrollOffsets = new ArrayList<Integer>();
	/** 入口标识 */
	private String entryFlag;
	/** 栏目编号，-1表示不是栏目列表 */
	private int menuId;
	/** 详情分页 */
	private ViewPager viewPager;
	private InfoDetailsPagerAdapter pagerAdapter;
	/** 详情图片分页 */
	private ViewPager imagePager;
	private InfoImagePagerAdapter imagePagerAdapter;
	private int initPosition = -1;
	/** 上次加载是否完成 */
	private boolean loadComplete = true;
	/** 是否还有更多 */
	private boolean hasMore;
	/** 头部收藏按钮 */
	private ImageView collectButton;
	/** 收藏夹数据库操作 */
	private FavoriteDao favoriteDao;
	private Handler handler = new InfoDetailsHandler(this);

	/** 刷新头部及详情图片 */
	private Runnable showCurrentTask = new Runnable() {
		// Run through handler.post from putInfo.
		public void run() {
			showCurrent();
		}
	};

	/** 以下静态方法供外部处理类访问本页面状态 */
	public static void setLoadComplete(InfoDetailsActivity activity, boolean complete) {
		activity.loadComplete = complete;
	}

	public static ArrayList<Info> getInfoList(InfoDetailsActivity activity) {
		return activity.infoList;
	}

	public static InfoDetailsPagerAdapter getPagerAdapter(InfoDetailsActivity activity) {
		return activity.pagerAdapter;
	}

	public static ArrayList<Integer> getScrollOffsets(InfoDetailsActivity activity) {
		return activity.scrollOffsets;
	}

	public static int getInitPosition(InfoDetailsActivity activity) {
		return activity.initPosition;
	}

	public static InfoImagePagerAdapter getImagePagerAdapter(InfoDetailsActivity activity) {
		return activity.imagePagerAdapter;
	}

	public static void setHasMore(InfoDetailsActivity activity, boolean hasMore) {
		activity.hasMore = hasMore;
	}

	/**
	 * 显示当前信息的收藏状态和详情图片
	 */
	private void showCurrent() {
		int position = viewPager.getCurrentItem();
		Info info = infoList.get(position);
		// The info's top flag serves as its collected state here; the icon follows it.
		collectButton.setImageResource(info.isTop() ? R.drawable.icon_previous_day
				: R.drawable.icon_collect);
		// The image adapter gets the whole list plus the position, and the image pager is rewound
		// to its first page for each info.
		imagePagerAdapter.setItems(infoList, position);
		imagePager.setCurrentItem(0, false);
		// Hidden when the info has no tags.
		imagePager.setVisibility(info.getTags().isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	public Info getInfoAt(int index) {
		return infoList.get(index);
	}

	@Override
	public void putInfo(Info info, int index) {
		// Only the current page triggers a header refresh; other indexes just update the list.
		infoList.set(index, info);
		if (index == viewPager.getCurrentItem()) {
			// Posted rather than called directly, so showCurrent runs when the handler's queue
			// reaches it.
			handler.post(showCurrentTask);
		}
	}

	@Override
	public void onBrowseIndex(int index) {
		// Example: with 10 infos, index 9 requests 10 more from offset 10. loadComplete stays
		// false until reset through setLoadComplete, so later swipes send no second request.
		// Non-menu entries (menuId -1) never load.
		if (menuId > 0 && hasMore && loadComplete && index >= infoList.size() - 1) {
			loadComplete = false;
			new MenuInfoLoadThread(this, handler, menuId, infoList.size(), 10).start();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both buttons act on the info currently shown.
		Info info = infoList.get(viewPager.getCurrentItem());
		switch (v.getId()) {
		case R.id.info_details_header_share:
			// The shared text is the title and thumbnail on separate lines; the link is passed
			// separately.
			ShareHelper.share(this, info.getTitle() + "\n" + info.getThumbnail(),
					info.getLink());
			break;
		case R.id.info_details_header_collect:
			info.setTop(!info.isTop());
			if (info.isTop()) {
				collectButton.setImageResource(R.drawable.icon_previous_day);
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			} else {
				collectButton.setImageResource(R.drawable.icon_collect);
				Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
			}
			// The toggled flag is persisted at once.
			favoriteDao.updateInfo(info);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 恢复的图片页在super.onCreate中就会读取信息列表
		infoList = getIntent().getParcelableArrayListExtra("list");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_details);
		initBase();
		entryFlag = getIntent().getStringExtra("entryFlag");
		menuId = getIntent().getIntExtra("menuId", -1);
		// Only menu lists can page further.
		hasMore = menuId > 0;
		// One zero offset per initially passed info.
		for (int i = 0; i < infoList.size(); i++) {
			scrollOffsets.add(0);
		}
		favoriteDao = FavoriteDao.getInstance(this);
		collectButton = (ImageView) findViewById(R.id.info_details_header_collect);
		collectButton.setOnClickListener(this);
		findViewById(R.id.info_details_header_share).setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.info_details_pager);
		pagerAdapter = new InfoDetailsPagerAdapter(getSupportFragmentManager(),
				infoList, entryFlag, menuId, viewPager);
		viewPager.setAdapter(pagerAdapter);
		// Set before the page listener is attached, so showCurrent is called directly below for
		// the first page.
		viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));

		imagePager = (ViewPager) findViewById(R.id.info_details_images);
		imagePagerAdapter = new InfoImagePagerAdapter(getSupportFragmentManager());
		imagePager.setAdapter(imagePagerAdapter);
		showCurrent();
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				showCurrent();
			}
		});
	}
}
