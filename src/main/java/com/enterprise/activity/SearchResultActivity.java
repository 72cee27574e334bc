/*
 * Shows paged search results for the "searchkey" string extra. onCreate saves the keyword as a
 * recent suggestion and sets up the adapter and the pull-to-refresh list. It then requests page
 * pageIndex with pageSize 10 on a SearchResultThread that is given this page's handler; without a
 * network it shows the no-result text instead and marks the page offline. The public static
 * accessors expose paging state (pageIndex, totalCount, isRefreshable, isOffline) and views to the
 * handler, scroll listener and refresh task built here. onNewIntent restarts from page 0 when the
 * keyword changes.
 */
package com.enterprise.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.enterprise.EnterpriseApplacation;
import com.enterprise.R;
import com.enterprise.view.PullToRefreshListViewReplace;

import unnamed.GuidePageSource;
import unnamed.NetworkUtils;
import unnamed.SearchResultAdapter;
import unnamed.SearchResultHandler;
import unnamed.SearchResultRefreshTask;
import unnamed.SearchResultScrollListener;
import unnamed.SearchResultThread;
import unnamed.SearchSuggestionProvider;

public class SearchResultActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/** 标题文字 */
	private TextView titleText;
	/** 占位符 */
	private View emptyView;
	/** 列表控件 */
	private PullToRefreshListViewReplace listView;
	/** 滚动监听器 */
	private SearchResultScrollListener scrollListener;
	/** 返回按钮 */
	private View backButton;
	/** 进度条 */
	private ProgressBar progressBar;
	/** 搜索关键字 */
	private String keyword;
	/** 适配器 */
	private SearchResultAdapter adapter;
	/** 应用配置 */
	private GuidePageSource appConfig;
	/** 应用信息 */
	private EnterpriseApplacation application;
	/** 无结果提示 */
	private ScrollView emptyScrollView;
	/** 提示信息 */
	private TextView emptyTextView;
	/** 分页页码 */
	private int pageIndex;
	/** 记录总数 */
	private int totalCount = -1;
	/** 每页记录数 */
	private final int pageSize = 10;
	/** 是否能刷新 */
	private boolean isRefreshable = true;
	/** 搜索结果容器视图 */
	private LinearLayout listContainer;
	/** 是否处于离线状态 */
	private boolean isOffline = false;
	/** 对话框 */
	private AlertDialog dialog;
	/** 刷新请求时间 */
	private long refreshTime;
	/** 使用Handler解决线程通知UI服务 */
	private Handler handler = new SearchResultHandler(this);

	/** 以下静态方法供外部处理类访问本页面状态 */
	public static int setTotalCount(SearchResultActivity activity, int position) {
		activity.totalCount = position;
		return position;
	}

	public static ProgressBar getProgressBar(SearchResultActivity activity) {
		return activity.progressBar;
	}

	public static boolean setOffline(SearchResultActivity activity, boolean offline) {
		activity.isOffline = offline;
		return offline;
	}

	public static int getTotalCount(SearchResultActivity activity) {
		return activity.totalCount;
	}

	/**
	 * Adds delta to pageIndex and returns the new value, e.g. pageIndex 2 with delta 1 stores and
	 * returns 3.
	 */
	public static int addPageIndex(SearchResultActivity activity, int delta) {
		return activity.pageIndex += delta;
	}

	public static boolean setRefreshable(SearchResultActivity activity, boolean refreshable) {
		activity.isRefreshable = refreshable;
		return refreshable;
	}

	public static int setPageIndex(SearchResultActivity activity, int index) {
		activity.pageIndex = index;
		return index;
	}

	public static void showNoResult(SearchResultActivity activity) {
		activity.showNoResultText();
	}

	public static ScrollView getEmptyScrollView(SearchResultActivity activity) {
		return activity.emptyScrollView;
	}

	public static View getEmptyView(SearchResultActivity activity) {
		return activity.emptyView;
	}

	public static SearchResultAdapter getAdapter(SearchResultActivity activity) {
		return activity.adapter;
	}

	public static void stopRefresh(SearchResultActivity activity) {
		activity.stopRefreshWithDelay();
	}

	public static String getKeyword(SearchResultActivity activity) {
		return activity.keyword;
	}

	public static TextView getEmptyTextView(SearchResultActivity activity) {
		return activity.emptyTextView;
	}

	public static int getPageIndex(SearchResultActivity activity) {
		return activity.pageIndex;
	}

	public static void loadResults(SearchResultActivity activity) {
		activity.loadSearchResults();
	}

	public static PullToRefreshListViewReplace getListView(SearchResultActivity activity) {
		return activity.listView;
	}

	public static boolean isOffline(SearchResultActivity activity) {
		return activity.isOffline;
	}

	public static boolean isRefreshable(SearchResultActivity activity) {
		return activity.isRefreshable;
	}

	/**
	 * 初始化一些默认值
	 */
	private void initDefaults(){
		
	};

	/**
	 * 初始化控件
	 */
	private void initViews(){
		titleText = (TextView) findViewById(R.id.search_result_header_title);
		titleText.setOnClickListener(this);
		emptyScrollView = (ScrollView) findViewById(R.id.detail_empty_view);
		emptyTextView = (TextView) findViewById(R.id.empty_text_view);
		emptyScrollView.setVisibility(View.GONE);
		emptyView = findViewById(R.id.empty_view);
		listView = (PullToRefreshListViewReplace) findViewById(R.id.search_result_list_view);
		listContainer = (LinearLayout) findViewById(R.id.search_listviewcontainer);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The pull-to-refresh header is hosted in listContainer, at full width and wrapped height,
		// rather than inside the list.
		listContainer.addView(listView.getHeaderLayout(), params);
		backButton = findViewById(R.id.shared_header_back);
		progressBar = (ProgressBar) findViewById(R.id.shared_progressbar);
		// The scroll listener needs the list, so it is created after the list lookup.
		// bindListeners and setupResultList register it both as the refresh callback and as the
		// scroll listener.
		scrollListener = new SearchResultScrollListener(this, listView);
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners(){
		titleText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// 滚动控制
		listView.setRefreshCallback(scrollListener);
		listView.setOnScrollListener(scrollListener);
	}

	/**
	 * 设置列表框的适配器及监听器
	 */
	private void setupResultList(){
		titleText.setText("搜索结果");
		// adapter is created in onCreate before setupResultList runs, so it is non-null here.
		listView.setListAdapter(adapter);
		listView.setOnItemClickListener(this);
		// 滚动控制
		listView.setRefreshCallback(scrollListener);
		listView.setOnScrollListener(scrollListener);
	}

	/**
	 * 获取搜索结果
	 */
	private void loadSearchResults(){
		// refreshTime marks the start of each request so stopRefreshWithDelay can keep the refresh
		// indicator visible for at least one second.
		refreshTime = System.currentTimeMillis();
		if(!NetworkUtils.isNetworkAvailable(this)){
			stopRefreshWithDelay();
		}else{
			// Cleared before the thread starts; within this class it is turned back on only
			// through setRefreshable.
			isRefreshable = false;
			new SearchResultThread(SearchResultActivity.this, handler, keyword, pageIndex, pageSize).start();
		}
	}

	/**
	 * 显示无搜索结果
	 */
	private void showNoResultText(){
		// The keyword is quoted inside the message, and a null keyword shows as "null".
		String message = "没有搜索到符合“" + keyword + "”的结果";
		emptyTextView.setText(wrapMessage(message, keyword));
	}
	
	/**
	 * 包装提示信息，目前原样返回
	 * @param message 提示信息
	 * @param keyword 搜索关键字
	 */
	private String wrapMessage(String message, String keyword){
		return message;
	}

	/**
	 * 停止刷新，距离上次请求不足1秒时延迟到满1秒再停止
	 */
	private void stopRefreshWithDelay(){
		long now = System.currentTimeMillis();
		// Example: called 300 ms after the request, it posts a SearchResultRefreshTask to run 700
		// ms later; at 1000 ms or more it completes the refresh at once.
		if (now - refreshTime < 1000) {
			handler.postDelayed(new SearchResultRefreshTask(this), 1000 - (now - refreshTime));
		}else{
			listView.onRefreshComplete();
		}
	}

	/**
	 * 点击事件统一处理
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_result_header_title:
			if(listView != null){
				// Tapping the title scrolls the list back to the first row.
				listView.setSelection(0);
			}
			break;
		case R.id.shared_header_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seleted_result);

		setSwipeBackEnabled(true);

		application = (EnterpriseApplacation) getApplication();
		// keyword may be null when the extra is missing; it is passed to the adapter, the
		// suggestions and the search thread as is.
		keyword = getIntent().getStringExtra("searchkey");

		adapter = new SearchResultAdapter(this);
		appConfig = application.getGuidePageSource();
		adapter.setImageLoader(imageLoader);
		adapter.setKeyword(keyword);

		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
				this, SearchSuggestionProvider.AUTHORITY,
				SearchSuggestionProvider.MODE);
		// Each launch of this page saves its keyword to the recent-search suggestions under the
		// provider's authority and mode.
		suggestions.saveRecentQuery(keyword, null);

		// The order matters: initViews finds the views that bindListeners, setupResultList and the
		// network branch below use.
		initDefaults();
		initViews();
		bindListeners();
		setupResultList();
		initBase();

		if (NetworkUtils.isNetworkAvailable(SearchResultActivity.this)) {
			progressBar.setVisibility(View.VISIBLE);
			loadSearchResults();
		}else{
			showNetworkError();
			showNoResultText();
			progressBar.setVisibility(View.GONE);
			// Offline, the no-result text is shown in emptyScrollView, emptyView is hidden but
			// keeps its space, and isOffline is set for the helpers to read.
			emptyScrollView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			isOffline = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			// A dialog that is still showing is dismissed before the reference is dropped, so it
			// does not outlive the window.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, InfoDetailsActivity.class);
		// Passes the adapter's whole loaded list and the tapped position. entryFlag "searchList"
		// and menuId -1 tell InfoDetailsActivity where it was opened from.
		intent.putParcelableArrayListExtra("list", adapter.getItems());
		intent.putExtra("index", position);
		intent.putExtra("entryFlag", "searchList");
		intent.putExtra("menuId", -1);
		startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String newKey = intent.getStringExtra("searchkey");
		// The same non-empty keyword returns with the results untouched. An empty or different
		// keyword is replaced, and paging resets to page 0 with totalCount -1 and an empty adapter
		// before reloading.
		if (TextUtils.isEmpty(keyword) || !keyword.equals(newKey)) {
			keyword = newKey;
			adapter.setKeyword(keyword);
		} else {
			return;
		}

		pageIndex = 0;
		totalCount = -1;
		adapter.clear();

		if (NetworkUtils.isNetworkAvailable(SearchResultActivity.this)) {
			progressBar.setVisibility(View.VISIBLE);
			loadSearchResults();
		}else{
			// Unlike onCreate, this offline branch does not call showNetworkError.
			showNoResultText();
			progressBar.setVisibility(View.GONE);
			emptyScrollView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			isOffline = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
