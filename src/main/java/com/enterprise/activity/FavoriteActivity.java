/*
 * Favorites page: each onResume starts FavoriteLoadTask on a new thread with this page, so
 * returning from other pages reloads the list. onDataLoaded shows the list and updateEmptyState
 * shows the empty view. Pull-to-refresh goes through FavoriteRefreshListener, and the edit button
 * toggles the adapter's editable mode.
 */
package com.enterprise.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.enterprise.R;
import com.enterprise.view.PullToRefreshListViewReplace;

import unnamed.FavoriteDao;
import unnamed.FavoriteHandler;
import unnamed.FavoriteListAdapter;
import unnamed.FavoriteLoadTask;
import unnamed.FavoriteRefreshListener;

/**
 * 我的收藏：列表、编辑删除、下拉刷新.
 */
public class FavoriteActivity extends BaseActivity {
	/** 列表控件 */
	private PullToRefreshListViewReplace listView;
	/** 适配器 */
	private FavoriteListAdapter adapter;
	/** 无收藏提示 */
	private View emptyView;
	/** 编辑按钮 */
	private TextView editButton;
	/** 是否处于编辑状态 */
	private boolean editing;
	private FavoriteDao favoriteDao;
	private Handler handler = new FavoriteHandler(this);

	/** 以下静态方法供外部处理类访问本页面状态 */
	public static void loadData(FavoriteActivity activity) {
		new Thread(new FavoriteLoadTask(activity)).start();
	}

	public static FavoriteDao getDbHelper(FavoriteActivity activity) {
		return activity.favoriteDao;
	}

	public static Handler getHandler(FavoriteActivity activity) {
		return activity.handler;
	}

	public static void onDataLoaded(FavoriteActivity activity) {
		// Only toggles visibility; the adapter contents are not touched here.
		activity.listView.setVisibility(View.VISIBLE);
		activity.emptyView.setVisibility(View.GONE);
	}

	public static FavoriteListAdapter getAdapter(FavoriteActivity activity) {
		return activity.adapter;
	}

	public static PullToRefreshListViewReplace getListView(FavoriteActivity activity) {
		return activity.listView;
	}

	/**
	 * 没有收藏了：清空列表，显示空视图并结束刷新
	 */
	public void updateEmptyState() {
		adapter.clear();
		emptyView.setVisibility(View.VISIBLE);
		// Also ends a pull-to-refresh that found no favorites.
		listView.onRefreshComplete();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		favoriteDao = FavoriteDao.getInstance(this);
		listView = (PullToRefreshListViewReplace) findViewById(R.id.favorite_list_view);
		emptyView = findViewById(R.id.favorite_empty_view);
		editButton = (TextView) findViewById(R.id.favorite_edit);
		LinearLayout container = (LinearLayout) findViewById(R.id.favorite_list_container);
		// The refresh header lives in the container above the list, not in the list itself.
		container.addView(listView.getHeaderLayout(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		adapter = new FavoriteListAdapter(this);
		listView.setListAdapter(adapter);
		// The adapter handles its own item clicks.
		listView.setOnItemClickListener(adapter);
		listView.setRefreshCallback(new FavoriteRefreshListener(this));
		editButton.setOnClickListener(this);
		initBase();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up favorites changed on other pages.
		loadData(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == editButton) {
			// Each tap flips the mode; the button label switches between done and edit.
			editing = !editing;
			adapter.setEditable(editing);
			editButton.setText(editing ? "完成" : "编辑");
		}
	}
}
