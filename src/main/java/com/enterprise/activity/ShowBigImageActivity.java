/*
 * Full-screen pager of images whose URLs, start index and share text arrive as intent extras.
 * onCreate reads the extras and finds the views, then builds a ShowBigImagePagerAdapter on the
 * support fragment manager. It points the pager and its indicator at the start index; page changes
 * go to ShowBigImagePageChangeListener. The static accessors expose the URL list, indicator, title
 * bar, bar-visibility flag and the ShowBigImageToggleListener callback to those helpers.
 */
package com.enterprise.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.enterprise.R;
import com.enterprise.view.ViewPagerIndicator;

import java.util.ArrayList;

import unnamed.BarToggleCallback;
import unnamed.ShareHelper;
import unnamed.ShowBigImagePageChangeListener;
import unnamed.ShowBigImagePagerAdapter;
import unnamed.ShowBigImageToggleListener;

public class ShowBigImageActivity extends BaseActivity implements
		View.OnClickListener {
	/** 适配器 */
	private ShowBigImagePagerAdapter pagerAdapter;
	/** Viewpager */
	private ViewPager viewPager;
	/** 索引器 */
	private ViewPagerIndicator pageIndicator;
	/** 分享内容 */
	private String shareContent;
	/** 图片索引 */
	private int startIndex;
	/** 图片链接地址 */
	private ArrayList<String> imageUrls;
	/** 头部栏 */
	private View titleBar;
	/** 返回按钮 */
	private View backButton;
	/** 分享按钮 */
	private View shareButton;
	/** 头部栏是否可见 */
	private boolean isBarVisible = true;
	/** 通用切换回调接口 */
	private BarToggleCallback callback;

	/** 以下静态方法供外部处理类访问本页面状态 */
	public static ArrayList<String> getImageUrls(ShowBigImageActivity activity) {
		return activity.imageUrls;
	}

	public static boolean setBarVisible(ShowBigImageActivity activity, boolean visible) {
		activity.isBarVisible = visible;
		return visible;
	}

	public static BarToggleCallback getCallback(ShowBigImageActivity activity) {
		return activity.callback;
	}

	public static ViewPagerIndicator getPageIndicator(ShowBigImageActivity activity) {
		return activity.pageIndicator;
	}

	public static boolean isBarVisible(ShowBigImageActivity activity) {
		return activity.isBarVisible;
	}

	public static View getTitleBar(ShowBigImageActivity activity) {
		return activity.titleBar;
	}

	/**
	 * 读取Intent中的额外参数
	 */
	private void readIntentExtras(){
		shareContent = getIntent().getStringExtra("info_share_content");
		// The start index defaults to 0. imageUrls may be null, and setupPager guards against that
		// only for the indicator count.
		startIndex = getIntent().getIntExtra("image_index", 0);
		imageUrls = getIntent().getStringArrayListExtra("image_picurls");
	}

	/**
	 * 初始化界面中的视图
	 */
	private void initViews(){
		titleBar = findViewById(R.id.header_bar);
		backButton = findViewById(R.id.shared_header_back);
		shareButton = findViewById(R.id.header_bar_del);
		viewPager = (ViewPager) findViewById(R.id.main_image);
		pageIndicator = (ViewPagerIndicator) findViewById(R.id.main_position);
	}

	/**
	 * 创建分页适配器
	 */
	private void createAdapter(){
		pagerAdapter = new ShowBigImagePagerAdapter(this, getSupportFragmentManager());
	}

	/**
	 * 设置分页器页面、索引器、当前选择项及页边距
	 */
	private void setupPager(){
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(startIndex);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(
				R.dimen.image_detail_image_margin));
		// Keeps two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		pageIndicator.setCount(imageUrls == null ? 0 : imageUrls
				.size());
		pageIndicator.setCurrentPosition(startIndex);
		// Swipe-back is on only when the pager opens on the first image, e.g. start index 0
		// enables it and index 3 disables it.
		if (startIndex == 0) {
			setSwipeBackEnabled(true);
		} else {
			setSwipeBackEnabled(false);
		}
	}

	/**
	 * 绑定控件事件监听器
	 */
	private void bindListeners(){
		shareButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ShowBigImagePageChangeListener(this));
	}

	/**
	 * 点击事件统一处理
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.header_bar_del:
			// Shares the URL of the image currently shown. The button is then disabled against
			// repeated taps, and onResume enables it again when the page returns.
			ShareHelper.share(ShowBigImageActivity.this,
					shareContent, imageUrls.get(viewPager.getCurrentItem()));
			shareButton.setEnabled(false);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images);
		// Created before the views and adapter, so getCallback already returns it to any helper
		// constructed afterwards.
		callback = new ShowBigImageToggleListener(this);
		readIntentExtras();
		initViews();
		createAdapter();
		setupPager();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		shareButton.setEnabled(true);
	}
}
