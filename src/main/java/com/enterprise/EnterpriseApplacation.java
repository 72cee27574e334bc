/*
 * Application object holding process-wide state that pages share: the guide and settings source
 * created in onCreate, the cached menu, advert and company data, and a register of live
 * activities. It registers itself for activity lifecycle callbacks, so each created activity is
 * added to that register and removed when destroyed. exitApp clears caches and in-memory data,
 * then finishes every activity still registered.
 */
package com.enterprise;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.BMapManager;
import com.enterprise.bean.Advert;
import com.enterprise.bean.Menu;

import java.util.ArrayList;

import unnamed.BitmapUtils;
import unnamed.CompanyInfo;
import unnamed.FavoriteDao;
import unnamed.GuidePageSource;

public class EnterpriseApplacation extends Application implements Application.ActivityLifecycleCallbacks {
	/** 地图管理器 */
	public BMapManager mapManager;
	private GuidePageSource guidePageSource;
	private ArrayList<Menu> menuList = new ArrayList<Menu>();
	private ArrayList<Advert> advertList = new ArrayList<Advert>();
	private CompanyInfo companyInfo;
	/** 未销毁的页面，退出时逐个关闭 */
	private ArrayList<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		guidePageSource = new GuidePageSource(this);
		registerActivityLifecycleCallbacks(this);
	}

	public GuidePageSource getGuidePageSource() {
		return guidePageSource;
	}

	public void saveSettings(String settingsJson) {
		guidePageSource.saveSettings(settingsJson);
	}

	public String getShareContent() {
		String content = guidePageSource.getSetting("shareContent");
		// TextUtils.isEmpty treats null like an empty value, so a missing or empty shareContent
		// setting falls back to the built-in text.
		return TextUtils.isEmpty(content) ? "推荐一个企业资讯客户端，快来看看吧！" : content;
	}

	public ArrayList<Menu> getMenuList() {
		return menuList;
	}

	public void setMenuList(ArrayList<Menu> list) {
		// Null is replaced by an empty list, so getMenuList never returns null; a non-null list
		// passed in is stored as is, not copied.
		menuList = list != null ? list : new ArrayList<Menu>();
	}

	public ArrayList<Advert> getAdvertList() {
		return advertList;
	}

	public void setAdvertList(ArrayList<Advert> list) {
		// Same null-to-empty rule as setMenuList.
		advertList = list != null ? list : new ArrayList<Advert>();
	}

	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Falls back to 1 if the package lookup throws for any reason.
			return 1;
		}
	}

	/**
	 * 清除缓存（保留收藏）并关闭所有页面
	 */
	public void exitApp() {
		FavoriteDao.getInstance(this).clearCache();
		BitmapUtils.clearCache(this);
		// Passing null resets both lists to empty rather than null, so later getters still return
		// lists.
		setMenuList(null);
		setAdvertList(null);
		companyInfo = null;
		// Iterates a copy because finishing leads to onActivityDestroyed, which removes from
		// activities; the copy keeps that removal from disturbing this loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Each activity is recorded on creation and dropped on destruction, so activities holds
		// only those not yet destroyed.
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
