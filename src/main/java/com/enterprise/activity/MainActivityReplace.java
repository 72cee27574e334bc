/*
 * Runs the main screen: a pull-to-refresh list of menu entries, with an advert carousel inserted
 * as the list header when there are adverts, plus a side drawer with about, share, update check,
 * cache clearing and guide items. onCreate creates the adapters, finds the views, binds listeners
 * and adapters, and then loadData. loadData shows cached adverts and menus at once and, when
 * online, starts AdvertFetchTask and MenuFetchTask, each given the shared MainHandler.
 * ConfigFetchThread and SettingsFetchThread start on create, when the drawer opens, on the refresh
 * item, and on resume after the app was in the background. Public static accessors expose private
 * fields and methods such as showAdverts, showMenus and finishRefreshing.
 */
package com.enterprise.activity;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.enterprise.EnterpriseApplacation;
import com.enterprise.R;
import com.enterprise.bean.Advert;
import com.enterprise.bean.Menu;
import com.enterprise.view.MyAdPager;
import com.enterprise.view.PullToRefreshListViewReplace;
import com.enterprise.view.ViewPagerIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.MainHandler;
import unnamed.AdvanceViewTask;
import unnamed.UpdateDialogListener;
import unnamed.ExitDialogClickListener;
import unnamed.MainActivityCheckTask;
import unnamed.MainActivityInitTask;
import unnamed.AdvertBannerPagerAdapter;
import unnamed.MenuGridAdapter;
import unnamed.SideMenuAdapter;
import unnamed.FavoriteDao;
import unnamed.ConfigFetchThread;
import unnamed.SettingsFetchThread;
import unnamed.AdvertFetchTask;
import unnamed.MenuFetchTask;
import unnamed.NetworkUtils;
import unnamed.JsonParser;
import unnamed.ShareHelper;
import unnamed.ScreenUtils;
import unnamed.Refreshable;

public class MainActivityReplace extends BaseActivity implements
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, Refreshable {

	public static String sharedText;

	private DrawerLayout drawerLayout;
	private View drawerView;
	private ListView menuList;
	private TextView aboutText, shareText, checkUpdateText,
		clearCacheText, guideText, newVersionText;
	private ImageView menuButton, favoriteButton;
	private TextView backToTopText;
	private ProgressBar progressBar;
	
	private View adHeaderView;
	private MyAdPager adPager;
	private TextView adTitleText;
	private ViewPagerIndicator adIndicator;
	
	private ArrayList<Advert> adverts;
	private ArrayList<Menu> menus;
	private PullToRefreshListViewReplace refreshListView;
	private MenuGridAdapter contentAdapter;
	private SideMenuAdapter sideMenuAdapter;
	private AdvertBannerPagerAdapter adPagerAdapter;
	private AlertDialog updateDialog;
	/**
	 * Holds the time the latest menu load or refresh began. finishRefreshing measures its
	 * one-second minimum from this time.
	 */
	private long lastRefreshTime;
	/**
	 * True from onResume until onStop.
	 */
	public boolean visible;
	private FavoriteDao localCache;
	public static String updateUserAgent;
	/**
	 * The index into adverts of the advert on show. It is kept as the pager position modulo the
	 * advert count.
	 */
	private int currentAdIndex;
	
	/**
	 * headerAdded records whether adHeaderView is currently in the list, so addAdHeader and
	 * removeAdHeader act only when the state actually changes.
	 */
	private boolean autoPrompt = true, headerAdded = false;
	private boolean manualCheck = false;
	private WebView webView;
	
	private LinearLayout listContainer;
	
	private String newVersion;
	
	private Handler handler = new MainHandler(this);

	public static String getNewVersion(MainActivityReplace activity)
	{
	    return activity.newVersion;
	}

	public static WebView setWebView(
			MainActivityReplace activity,
			WebView webView) {
		activity.webView = webView;
		return webView;
	}

	public static String setNewVersion(
			MainActivityReplace activity, String newVersion) {
		activity.newVersion = newVersion;
		return newVersion;
	}

	public static ArrayList setAdverts(
			MainActivityReplace activity,
			ArrayList adverts) {
		activity.adverts = adverts;
		return adverts;
	}

	/**
	 * Forwards a system search, or an action named "search", to SearchResultActivity with the
	 * query in the "searchkey" extra. A null action or any other action is ignored.
	 */
	private void handleSearchIntent(Intent intent) {
		String searchKey ;
		if (intent.getAction() != null) {
			if (intent.getAction().equals(Intent.ACTION_SEARCH)
					|| intent.getAction().equals("search")) {
				searchKey = intent.getStringExtra(SearchManager.QUERY);
				Intent searchIntent = new Intent(this, SearchResultActivity.class);
				searchIntent.putExtra("searchkey", searchKey);
				startActivity(searchIntent);
			}
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user must choose between updating now
	 * (UpdateDialogListener with the url) and later. It is kept in updateDialog so onDestroy can
	 * dismiss it.
	 */
	private void showUpdateDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage("目前有新版本，是否立即更新？");
        builder.setPositiveButton("立即更新", new UpdateDialogListener(this, url));
        builder.setNegativeButton("以后再说", null);
        builder.setCancelable(false);
        updateDialog = builder.show();
	}

	/**
	 * Stores the list, hands it to the pager adapter and sets the indicator's dot count. A
	 * non-empty list then gets the header added; an empty one removes the header and resets the
	 * title and indicator.
	 */
	private void showAdverts(ArrayList<Advert> adverts) {
		this.adverts = adverts;
		adPagerAdapter.setAdverts(adverts);
		adIndicator.setCount(adverts.size());
		if(adverts != null && adverts.size() > 0) {
			addAdHeader();
			// Only the first position is pushed to the indicator here; after that, onPageSelected
			// keeps the indicator in step.
			if(currentAdIndex == 0) {
				adIndicator.setCurrentPosition(currentAdIndex);
			}
			// The pager position can be larger than the advert count, so the modulo maps it back
			// into range. For example, item 7 with 3 adverts gives index 1.
			currentAdIndex = adPager.getCurrentItem() % adPagerAdapter.getAdvertCount();
			adTitleText.setText(adverts.get(currentAdIndex).getTitle());
		} else {
			removeAdHeader();
			adTitleText.setText("");
			adIndicator.setCount(0);
			adIndicator.setCurrentPosition(0);
			
		}
	}
	public static boolean isHeaderAdded(
			MainActivityReplace activity) {
		return activity.headerAdded;
	}

	public static boolean setAutoPrompt(
			MainActivityReplace activity, boolean autoPrompt) {
		activity.autoPrompt = autoPrompt;
		return autoPrompt;
	}

	public static AdvertBannerPagerAdapter getAdPagerAdapter(
			MainActivityReplace activity) {
		return activity.adPagerAdapter;
	}

	public static void promptUpdate(
			MainActivityReplace activity, String downloadUrl) {
		activity.showUpdateDialog(downloadUrl);
	}

	public static void displayAdverts(
			MainActivityReplace activity,
			ArrayList adverts) {
		activity.showAdverts(adverts);
	}

	/**
	 * The main grid and the drawer list are both given the same menu list.
	 */
	private void showMenus(ArrayList<Menu> menus) {
		this.menus = menus;
		contentAdapter.setMenus(menus);
		sideMenuAdapter.setMenus(menus);
	}

	public static boolean setManualCheck(
			MainActivityReplace activity, boolean manualCheck) {
		activity.manualCheck = manualCheck;
		return manualCheck;
	}

	public static MyAdPager getAdPager(
			MainActivityReplace activity) {
		return activity.adPager;
	}

	public static ArrayList setMenus(MainActivityReplace activity,
			ArrayList menus) {
		activity.menus = menus;
		return menus;
	}

	public static void displayMenus(MainActivityReplace activity,
			ArrayList menus) {
		activity.showMenus(menus);
	}

	public static boolean isManualCheck(MainActivityReplace activity) {
		return activity.manualCheck;
	}

	public static TextView getNewVersionText(
			MainActivityReplace activity) {
		return activity.newVersionText;
	}

	/**
	 * Must run before initViews and bindListeners, because bindListeners installs adPagerAdapter
	 * as the pager's touch listener. The pager adapter also receives the handler.
	 */
	private void initAdapters() {
		// The FavoriteDao singleton serves as the local cache of adverts and menu JSON.
		localCache = FavoriteDao.getInstance(this);
		sideMenuAdapter = new SideMenuAdapter(this);
		contentAdapter = new MenuGridAdapter(this);
		contentAdapter.setImageLoader(imageLoader);
		adPagerAdapter = new AdvertBannerPagerAdapter(this.getSupportFragmentManager(), handler);
	}

	public static boolean isAutoPrompt(
			MainActivityReplace activity) {
		return activity.autoPrompt;
	}

	public static ArrayList getAdverts(
			MainActivityReplace activity) {
		return activity.adverts;
	}

	private void initViews() {
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		drawerView = findViewById(R.id.main_leftview);
		ViewGroup.LayoutParams lp = drawerView.getLayoutParams();
		// The drawer takes 7/9 of the screen width; a 1080 px screen gives 840 px.
		lp.width = getResources().getDisplayMetrics().widthPixels * 7 / 9;
		drawerView.setLayoutParams(lp);
		menuList = (ListView) findViewById(R.id.lv_menu);
		aboutText = (TextView)findViewById(R.id.tv_about);
		shareText = (TextView)findViewById(R.id.tv_share);
		checkUpdateText = (TextView)findViewById(R.id.tv_refresh);
		clearCacheText = (TextView)findViewById(R.id.tv_clear_cache);
		guideText = (TextView)findViewById(R.id.tv_user_guide);
		newVersionText = (TextView)findViewById(R.id.side_menu_header);
		backToTopText = (TextView)findViewById(R.id.tv_back_top);
		menuButton = (ImageView)findViewById(R.id.iv_menu);
		favoriteButton = (ImageView)findViewById(R.id.iv_favorite);
		progressBar = (ProgressBar)findViewById(R.id.h_progress);
		// The advert header is inflated with no parent and only joins the list through
		// addAdHeader.
		adHeaderView = LayoutInflater.from(this).inflate(R.layout.ad_header_layout, null);
		adPager = (MyAdPager)adHeaderView.findViewById(R.id.ad_pager);
		adTitleText = (TextView)adHeaderView.findViewById(R.id.ad_title);
		adIndicator = (ViewPagerIndicator)adHeaderView.findViewById(R.id.pagerindicator);
		refreshListView = (PullToRefreshListViewReplace)findViewById(R.id.lv_menu_content);
		listContainer = (LinearLayout) findViewById(R.id.list_container);
		
	    // The pull list's header layout is placed in listContainer.
	    listContainer.addView(refreshListView.getHeaderLayout(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public static FavoriteDao getLocalCache(
			MainActivityReplace activity) {
		return activity.localCache;
	}

	private void bindListeners() {
		aboutText.setOnClickListener(this);
		shareText.setOnClickListener(this);
		checkUpdateText.setOnClickListener(this);
		clearCacheText.setOnClickListener(this);
		guideText.setOnClickListener(this);
		backToTopText.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		// The pager adapter also serves as the pager's touch listener.
		adPager.setOnTouchListener(adPagerAdapter);
		adPager.setOnPageChangeListener(this);
		menuList.setOnItemClickListener(this);
		// A pull gesture on the list calls back into refresh().
		refreshListView.setRefreshCallback(this);
	}

	private void bindAdapters() {
		menuList.setAdapter(sideMenuAdapter);
		adPager.setAdapter(adPagerAdapter);
		refreshListView.setListAdapter(contentAdapter);
	}

	public static void clearAdHeader(
			MainActivityReplace activity) {
		activity.removeAdHeader();
	}

	/**
	 * Adverts load before menus. Each shows cached data first and then fetches fresh data when
	 * online.
	 */
	private void loadData() {
		loadAdverts();
		loadMenus();
	}

	public static void completeRefresh(
			MainActivityReplace activity) {
		activity.finishRefreshing();
	}

	public static ProgressBar getProgressBar(
			MainActivityReplace activity) {
		return activity.progressBar;
	}

	private void loadAdverts() {
		ArrayList<Advert> adverts = localCache.getCachedAdverts();
		// Cached adverts appear immediately, with the indicator reset to the first dot.
		if (adverts != null && adverts.size() > 0) {
			adIndicator.setCount(adverts.size());
			adIndicator.setCurrentPosition(0);
			showAdverts(adverts);
		} else {
			// The network error is shown only when nothing is cached. The fetch below runs
			// whenever the device is online, whether or not cached data exists.
			if(!NetworkUtils.isNetworkAvailable(this)) {
				showNetworkError();
			}
		}
		if(NetworkUtils.isNetworkAvailable(context)) {
			new AdvertFetchTask(this, handler).start();
		}
	}

	public static ArrayList getMenus(MainActivityReplace activity) {
		return activity.menus;
	}

	private void loadMenus() {
		String json = localCache.getCachedMenuJson();
		// Nothing is shown when no menu JSON has been cached.
		if (!TextUtils.isEmpty(json)) {
			ArrayList<Menu> menus = null;
			try {
				menus = JsonParser.parseMenus(new JSONArray(json));
				if(menus == null || menus.size() == 0) {
					progressBar.setVisibility(View.VISIBLE);
					if(!NetworkUtils.isNetworkAvailable(this)) {
						showNetworkError();
					}
				}
			} catch (JSONException e) {
				// If parsing fails, menus stays null and is still passed to showMenus.
				e.printStackTrace();
			}
			showMenus(menus);
		}
		// Stamped before the fetch starts so that finishRefreshing can measure from it.
		lastRefreshTime = System.currentTimeMillis();
		if(NetworkUtils.isNetworkAvailable(context)) {
			new MenuFetchTask(this, handler).start();
		}
	}

	public static PullToRefreshListViewReplace getRefreshListView(
			MainActivityReplace activity) {
		return activity.refreshListView;
	}

	private void finishRefreshing() {
		long currentTime = System.currentTimeMillis();
		// keep the refresh indicator visible for at least one second
		if (currentTime - lastRefreshTime < 1000) {
			// For example, if the fetch began 300 ms ago, AdvanceViewTask is posted to run after
			// 700 ms.
			handler.postDelayed(new AdvanceViewTask(this), 1000
					- (currentTime - lastRefreshTime));
		} else {
			refreshListView.onRefreshComplete();
		}
	}
	public static WebView getWebView(MainActivityReplace activity) {
		return activity.webView;
	}

	/**
	 * The pager adapter is cleared even when no header is present. The header view is removed only
	 * when headerAdded says it is in the list.
	 */
	private void removeAdHeader() {
		if(adPagerAdapter != null) {
			adPagerAdapter.clear();
		}
		if(headerAdded) {
			headerAdded = false;
			refreshListView.removeHeaderView(adHeaderView);
		}
	}

	private void addAdHeader() {
		if(!headerAdded) {
			// The header gets its screen-based size before it is inserted.
			sizeAdHeader();
			// a header can only be added while no adapter is set
			if(refreshListView.getAdapter() != null) {
				refreshListView.setListAdapter(null);
			}
			refreshListView.addHeaderView(adHeaderView);
			// The content adapter is set again after the header is added, so the list shows the
			// header above the menus.
			refreshListView.setListAdapter(contentAdapter);
			headerAdded = true;
		}	
	}

	/**
	 * The header height is half the screen width; a 720 px wide screen gives a 360 px tall header.
	 */
	private void sizeAdHeader() {
		int width = ScreenUtils.getScreenWidth(this);
		int height = width / 2;
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
		adHeaderView.setLayoutParams(params);
	}

	/**
	 * Pull-to-refresh callback. When online it restamps lastRefreshTime and refetches adverts and
	 * menus; when offline it ends the refresh at once and reports the error. Either way,
	 * MainActivityInitTask is posted to run after 10000 ms.
	 */
	@Override
	public void refresh() {
		if(NetworkUtils.isNetworkAvailable(this)) {
			lastRefreshTime = System.currentTimeMillis();
			new AdvertFetchTask(this, handler).start();
			new MenuFetchTask(this, handler).start();
		} else {
			refreshListView.onRefreshComplete();
			showNetworkError();
		}
		handler.postDelayed(new MainActivityInitTask(this), 10000L);
	}
	
	/**
	 * Opening the drawer while online refetches config and settings and clears manualCheck. Only
	 * the refresh item sets manualCheck to true.
	 */
	public void toggleDrawer() {
		if(drawerLayout.isDrawerOpen(drawerView)) {
			drawerLayout.closeDrawer(drawerView);	
		} else {
			drawerLayout.openDrawer(drawerView);
			if(NetworkUtils.isNetworkAvailable(this)) {
				new ConfigFetchThread(this, handler).start();
				new SettingsFetchThread(this, handler).start();
				manualCheck = false;
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 769 schedules MainActivityCheckTask after 2000 ms.
		if(requestCode == 769) {
			handler.postDelayed(new MainActivityCheckTask(this), 2000);
		}
	}
		
	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		switch(id) {
			case R.id.tv_back_top:
				// Scrolls the content list back to its first row.
				refreshListView.setSelection(0);
				break;
			case R.id.iv_menu:
				toggleDrawer();
				break;
			case R.id.iv_favorite:
				Intent intent = new Intent(this, FavoriteActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_about:
				toggleDrawer();
				startActivity(new Intent(this, ConnectUsActivity.class));
				break;
			case R.id.tv_user_guide:
				// The guide opens only when the application's guide source has at least one page.
				// The "enter" extra is set to "about".
				if(((EnterpriseApplacation)getApplication()).getGuidePageSource().getGuidePageCount() < 1) {
					Toast.makeText(this, "未导入功能介绍页", Toast.LENGTH_SHORT).show();
				} else {
					intent = new Intent(this, UserGuidePageActivity.class);
					intent.putExtra("enter", "about");
					startActivity(intent);
				}
				break;
			case R.id.tv_share :
				if(NetworkUtils.isNetworkAvailable(context)) {
					ShareHelper.share(this, ((EnterpriseApplacation)getApplication()).getShareContent());
				} else {
					showNetworkError();
				}
				break;
			case R.id.tv_refresh :
				if(NetworkUtils.isNetworkAvailable(this)) {
					new ConfigFetchThread(this, handler).start();
					new SettingsFetchThread(this, handler).start();
					// Marks this check as requested by the user, unlike the check made when the
					// drawer opens.
					manualCheck = true;
				} else {
					showNetworkError();
				}
				break;
			case R.id.tv_clear_cache :
				// Clearing the cache is offered only when online and asks for confirmation first.
				// The confirm button runs ExitDialogClickListener.
				if(NetworkUtils.isNetworkAvailable(context)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
			        builder.setTitle("提示");
			        builder.setIcon(android.R.drawable.ic_dialog_info);
			        builder.setMessage("是否清除缓存？");
			        builder.setNegativeButton("取消", null);
			        builder.setPositiveButton("确定", new ExitDialogClickListener(this));
			        builder.setCancelable(false);
			        builder.show();
				} else {
					showNetworkError();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout_replace);
		// Order matters here: loadData needs localCache from initAdapters and the views from
		// initViews, and the bind steps need both.
		initAdapters();
		initViews();
		bindListeners();
		bindAdapters();
		initBase();
		loadData();
		// starts the advert carousel, which message 500 keeps running
		handler.sendEmptyMessageDelayed(500, 5000L);
		if(NetworkUtils.isNetworkAvailable(this)) {
			new ConfigFetchThread(this, handler).start();
			new SettingsFetchThread(this, handler).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping all pending messages and callbacks stops the carousel and any delayed tasks
		// from running against the destroyed activity.
		handler.removeCallbacksAndMessages(null);
		if(updateDialog != null) {
			if(updateDialog.isShowing()) {
				updateDialog.dismiss();
			}
			updateDialog = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(drawerLayout.isDrawerOpen(drawerView)) {
			drawerLayout.closeDrawer(drawerView);
		}
		// Positions beyond the current menu list are ignored. Hidden menus open
		// CompanyNewsListActivity and the others open CategoryActivity, with the menu passed as an
		// extra.
		if(menus != null && menus.size() > position) {
			Menu menu = menus.get(position);
			Intent intent ;
			if(menu.isHidden()) {
				intent = new Intent(this, CompanyNewsListActivity.class);
			} else {
				intent = new Intent(this, CategoryActivity.class);
			}
			intent.putExtra("menu", menu);
			startActivity(intent);
		}
	}
		
	/**
	 * Back is consumed here and closes an open drawer first; other keys keep their default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(drawerLayout.isDrawerOpen(drawerView)) {
				drawerLayout.closeDrawer(drawerView);
			} else {
				ScreenUtils.handleBackKey(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the launch intent.
		setIntent(intent);
		handleSearchIntent(intent);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Maps the pager position into the advert list modulo its size, as showAdverts does.
		if(adverts != null && adverts.size() > 0) {
			currentAdIndex = position % adverts.size();
			adTitleText.setText(adverts.get(currentAdIndex).getTitle());
		}
		// The indicator is updated only when it has dots.
		if(adIndicator != null && adIndicator.getCount() != 0) {
			adIndicator.setCurrentPosition(currentAdIndex);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Records whether the app is still in the foreground on leaving. onResume uses this to
		// refetch config when the app had gone to the background.
		this.appOnForeground = isAppOnForeground();
	}

	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
		if(!this.appOnForeground) {
			new ConfigFetchThread(this, handler).start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		visible = false;
	}
}
