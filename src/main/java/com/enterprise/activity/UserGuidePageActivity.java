/*
 * Shows the configured number of guide pages, where the "enter" extra tells where the guide was
 * opened from and only "about" is treated differently. The page count comes from the app's
 * GuidePageSource. finishGuide, run on back and public for helpers, marks first entry done and
 * opens MainActivityReplace unless the guide came from "about". A GestureDetector with
 * UserGuideFlingListener sees every touch before normal dispatch.
 */
package com.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.enterprise.EnterpriseApplacation;
import com.enterprise.R;
import com.enterprise.view.ViewPagerIndicator;

import unnamed.GuidePageSource;
import unnamed.PreferenceHelper;
import unnamed.UserGuideFlingListener;
import unnamed.UserGuidePageChangeListener;
import unnamed.UserGuidePagerAdapter;

public class UserGuidePageActivity extends BaseActivity {
	/** 分页器 */
	private ViewPager viewPager;
	/** 索引器 */
	private ViewPagerIndicator pageIndicator;
	/** 应用信息 */
	private GuidePageSource appConfig;
	/** 从哪里进入 */
	private String enterFrom = "";
	/** 手势识别器 */
	private GestureDetector gestureDetector;
	/** 图资源编号 */
	final int[] guideImageIds = new int[] {
		R.drawable.page_0_bg, R.drawable.page_1_bg, R.drawable.page_2_bg,
		R.drawable.page_3_bg, R.drawable.page_4_bg };

	/** 以下静态方法供外部处理类访问本页面状态 */
	public static ViewPagerIndicator getPageIndicator(UserGuidePageActivity activity) {
		return activity.pageIndicator;
	}

	public static ViewPager getViewPager(UserGuidePageActivity activity) {
		return activity.viewPager;
	}

	public static String getEnterFrom(UserGuidePageActivity activity) {
		return activity.enterFrom;
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.new_main_image);
		pageIndicator = (ViewPagerIndicator) findViewById(R.id.main_position);
		// The count comes from appConfig, so initViews runs after onCreate assigns it; position 0
		// matches the pager's first page.
		pageIndicator.setCount(appConfig.getGuidePageCount());
		pageIndicator.setMode(1);
		pageIndicator.setCurrentPosition(0);
	}
	
	/**
	 * 设置分页器适配器
	 */
	private void setupAdapter(){
		UserGuidePagerAdapter adapter = new UserGuidePagerAdapter(getSupportFragmentManager(), appConfig.getGuidePageCount(), enterFrom);
		viewPager.setAdapter(adapter);		
	}

	/**
	 * 如果在系统设置中选择显示为0页时，而在来源页又为主页时直接跳到主页面
	 */
	private void redirectIfConfigured() {
		// 无页
		if (appConfig.getGuidePageCount() < 1) {
			// From anywhere but "about", including a null extra, first entry is marked done and
			// the main page opens; from "about" the guide just closes.
			if (!"about".equals(enterFrom)) {
				/** 从启动页进入 */
				markFirstEnterDone();
				startActivity(new Intent(this, MainActivityReplace.class));
			}
			finish();
		}
	}

	/**
	 * 标明已经进入过应用
	 */
	private void markFirstEnterDone() {
		PreferenceHelper prefs = new PreferenceHelper(
				this);
		// The key is suffixed with the company id, so each company keeps its own flag.
		// WelcomeActivity reads the same key with a default of true.
		prefs.putBoolean(
				"app_first_enter_flag_key" + ((EnterpriseApplacation) getApplication()).getGuidePageSource().getCompanyId(), false);
	}

	/**
	 * 向ViewPager添加滚动监听器
	 */
	private void bindPageListener() {
		viewPager.setOnPageChangeListener(new UserGuidePageChangeListener(this));
	}

	/**
	 * 退出应用引导界面
	 * 
	 * @param from 进入来源
	 */
	public void finishGuide(final String from) {
		if (!"about".equals(from)) {
			markFirstEnterDone();
			startActivity(new Intent(this, MainActivityReplace.class));
		}
		finish();
		overridePendingTransition(0, R.anim.alpha_out);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector consumes the gesture, the event becomes ACTION_CANCEL before normal
		// dispatch, so child views drop the touch they were tracking.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_main);
		appConfig = ((EnterpriseApplacation) getApplication()).getGuidePageSource();
		enterFrom = getIntent().getStringExtra("enter");
		// finish() does not end onCreate, so the detector, views and adapter below are still set
		// up even with zero pages.
		redirectIfConfigured();
		gestureDetector = new GestureDetector(new UserGuideFlingListener(this));
		initViews();
		setupAdapter();
		bindPageListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends the guide via finishGuide and still passes the key on to the default
			// handling.
			finishGuide(enterFrom);
		}
		return super.onKeyDown(keyCode, event);
	}
}
