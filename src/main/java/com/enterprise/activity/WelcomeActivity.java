/*
 * Splash screen that starts JPush, clears the local database when the app or schema version
 * changed, stores the screen width in ApiUrls and records the start time. With a network it starts
 * MapDataLoader with the handler, otherwise WelcomeInitThread. A message with what 200 is queued
 * 1.5 s later on WelcomeHandler. The static accessors let helpers read startTime, check the
 * first-entry flag and restore company info from the database.
 */
package com.enterprise.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.enterprise.EnterpriseApplacation;
import com.enterprise.R;

import unnamed.ApiUrls;
import unnamed.CompanyInfo;
import unnamed.FavoriteDao;
import unnamed.MapDataLoader;
import unnamed.NetworkUtils;
import unnamed.PreferenceHelper;
import unnamed.ScreenUtils;
import unnamed.WelcomeHandler;
import unnamed.WelcomeInitThread;

public class WelcomeActivity extends InstrumentedActivity {
	/** 进入到仅主页页面 */
	private final int msgMain = 200;
	/** 进入到引导页面 */
	private final int msgGuide = 400;
	/** 开始时间 */
	private long startTime;
	/** 使用Handler解决线程通知UI服务 */
	private Handler handler = new WelcomeHandler(this);

	/** 以下静态方法供外部处理类访问本页面状态 */
	public static long getStartTime(WelcomeActivity activity) {
		return activity.startTime;
	}

	public static boolean checkFirstEnter(WelcomeActivity activity) {
		return activity.isFirstEnter();
	}

	public static void loadConfig(WelcomeActivity activity) {
		activity.restoreConfig();
	}
	
	/**
	 * 自动重新装数据库
	 */
	private void resetDatabaseIfVersionChanged(){
		// 判断版本升级和安装新安装
		PreferenceHelper prefs = new PreferenceHelper(this, "sampleco_last_config");
		// Both stored versions default to 1. A fresh install therefore differs from database
		// version 6 and resets once, then writes the current values.
		int lastVersion = prefs.getInt("app_version", 1);
		int lastDatabaseVersion = prefs.getInt("database_version", 1);
		int currentDatabaseVersion = 6;
		int currentVersion = ((EnterpriseApplacation) getApplication()).getVersionCode();
		if (lastVersion != currentVersion
				|| lastDatabaseVersion != currentDatabaseVersion) {
			// Deletes the whole "enterprise.db", favourites included. Recording the new versions
			// afterwards makes the reset run once per change.
			deleteDatabase("enterprise.db");
			prefs.putInt("app_version", currentVersion);
			prefs.putInt("database_version", currentDatabaseVersion);
		}
	}
	
	/**
	 * 从数据库中恢复菜单配置信息
	 */
	private void restoreConfig(){
		CompanyInfo config = FavoriteDao.getInstance(WelcomeActivity.this).getCompanyInfo();
		// When the database has no company info, the application keeps what it already holds.
		if (config != null) {
			((EnterpriseApplacation) getApplication()).setCompanyInfo(config);
		}
	}
	
	/**
	 * 检测是否第一次进入
	 * @return 是否第一次进入
	 */
	private boolean isFirstEnter(){
		PreferenceHelper prefs = new PreferenceHelper(this);
		String key = "app_first_enter_flag_key";
		key += ((EnterpriseApplacation) getApplication()).getGuidePageSource().getCompanyId();
		// Defaults to true, meaning first entry, until UserGuidePageActivity writes false under
		// the same company-suffixed key.
		return prefs.getBoolean(key, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(WelcomeActivity.this);
		// Runs before either loader starts, so the loaders open the database after any reset.
		resetDatabaseIfVersionChanged();
		ApiUrls.screenWidth = ScreenUtils.getScreenWidth(WelcomeActivity.this);
		startTime = System.currentTimeMillis();
		// 加载初始化数据
		if(NetworkUtils.isNetworkAvailable(WelcomeActivity.this)){
			new MapDataLoader(WelcomeActivity.this, handler).start();
		}else{
			new WelcomeInitThread(this).start();
		}
		// 200 is msgMain, and it is queued whichever loader was started.
		handler.sendEmptyMessageDelayed(msgMain, 1500);
	}
}
