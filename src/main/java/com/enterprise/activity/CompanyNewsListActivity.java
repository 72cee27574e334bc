/*
 * Paged list of a menu's infos: cached infos show first, then load() starts MenuInfoLoadThread for
 * pageSize rows from an offset. handler replaces the list when the offset is 0 (first load or
 * pull-to-refresh) or appends when it is the current count (scrolling near the end). loading and
 * hasMore gate new requests, so only one load runs at a time. Tapping an item opens
 * InfoDetailsActivity with the whole list and this menu id so the detail pages can keep paging.
 */
package com.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.enterprise.R;
import com.enterprise.bean.Info;
import com.enterprise.bean.Menu;
import com.enterprise.view.PullToRefreshListViewReplace;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.FavoriteDao;
import unnamed.MenuInfoLoadThread;
import unnamed.NetworkUtils;
import unnamed.Refreshable;
import unnamed.SearchResultAdapter;

/**
 * 菜单的信息列表：分页加载、下拉刷新、离线缓存.
 */
public class CompanyNewsListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, Refreshable {
	/** 每页记录数 */
	private final int pageSize = 10;
	private int menuId;
	/** 列表控件 */
	private PullToRefreshListViewReplace listView;
	/** 适配器 */
	private SearchResultAdapter adapter;
	/** 正在加载及本次加载的起始位置 */
	private boolean loading;
	private int loadStart;
	/** 是否还有下一页 */
	private boolean hasMore = true;
	/** 接收一页数据(203)或失败(403)，任何回复都结束刷新 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cleared before the finishing check so the flag never stays set; every reply,
			// including the offline message 0, also collapses the refresh header.
			loading = false;
			if (isFinishing()) {
				return;
			}
			listView.onRefreshComplete();
			if (msg.what == 203) {
				HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
				ArrayList<Info> result = (ArrayList<Info>) data.get("result");
				if (loadStart == 0) {
					adapter.setItems(result);
				} else {
					adapter.appendItems(result);
				}
				// Paging stops once a reply's total is 0.
				hasMore = ((Integer) data.get("total")).intValue() != 0;
			} else if (msg.what == 403) {
				// 失败后不再自动翻页，下拉刷新可重试
				hasMore = false;
				Toast.makeText(CompanyNewsListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 从start处加载一页
	 */
	private void load(int start) {
		loading = true;
		// Remembered so the reply knows whether to replace or append.
		loadStart = start;
		new MenuInfoLoadThread(this, handler, menuId, start, pageSize).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_news);
		initBase();
		Menu menu = getIntent().getParcelableExtra("menu");
		menuId = menu.getMenuId();
		((TextView) findViewById(R.id.news_title)).setText(menu.getTitle());
		listView = (PullToRefreshListViewReplace) findViewById(R.id.news_list_view);
		LinearLayout container = (LinearLayout) findViewById(R.id.news_list_container);
		container.addView(listView.getHeaderLayout(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		adapter = new SearchResultAdapter(this);
		adapter.setImageLoader(imageLoader);
		adapter.setItems(FavoriteDao.getInstance(this).getMenuInfos(menuId));
		listView.setListAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.setRefreshCallback(this);

		if (NetworkUtils.isNetworkAvailable(this)) {
			load(0);
		} else {
			showNetworkError();
		}
	}

	/**
	 * 下拉刷新：从第一页重新加载
	 */
	@Override
	public void refresh() {
		// A load already running will reply and call onRefreshComplete, so returning here does not
		// leave the header open.
		if (loading) {
			return;
		}
		if (NetworkUtils.isNetworkAvailable(this)) {
			load(0);
		} else {
			showNetworkError();
			// Message 0 matches neither reply code, so handler only clears loading and collapses
			// the header.
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Registering this page as scroll listener replaced the list's own registration, so the
		// call is forwarded to keep its top-row tracking.
		listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// 距末尾不足3行时加载下一页
		if (!loading && hasMore && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount - 3
				&& NetworkUtils.isNetworkAvailable(this)) {
			// The next offset is the current count: with 20 rows, first visible 10 and 7 visible,
			// 17 >= 17 triggers a load from 20.
			load(adapter.getCount());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listView.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, InfoDetailsActivity.class);
		intent.putParcelableArrayListExtra("list", adapter.getItems());
		// The refresh header sits in the container, not inside the list, so position indexes the
		// adapter directly.
		intent.putExtra("index", position);
		intent.putExtra("entryFlag", "menuList");
		intent.putExtra("menuId", menuId);
		startActivity(intent);
	}
}
