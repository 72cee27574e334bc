/*
 * Shows a menu's sub-menus in a grid: cached sub-menus from FavoriteDao appear at once, then
 * SubMenuFetchThread fetches fresh ones when the network is up and replies through handler, which
 * replaces the grid contents on success.
 */
package com.enterprise.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.enterprise.R;
import com.enterprise.bean.Menu;

import java.util.ArrayList;

import unnamed.FavoriteDao;
import unnamed.MenuGridAdapter;
import unnamed.NetworkUtils;
import unnamed.SubMenuFetchThread;

/**
 * 分类页：以两列网格显示菜单的子菜单，先读缓存再从服务器获取.
 */
public class CategoryActivity extends BaseActivity {
	/** 适配器 */
	private MenuGridAdapter adapter;
	/** 接收子菜单(206)或失败(406) */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies arriving after the page started finishing are dropped.
			if (isFinishing()) {
				return;
			}
			if (msg.what == 206) {
				adapter.setMenus((ArrayList<Menu>) msg.obj);
			} else if (adapter.getCount() == 0) {
				Toast.makeText(CategoryActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		initBase();
		// The menu extra is required; its id keys both the cache lookup and the fetch.
		Menu menu = getIntent().getParcelableExtra("menu");
		((TextView) findViewById(R.id.category_title)).setText(menu.getTitle());

		adapter = new MenuGridAdapter(this);
		adapter.setImageLoader(imageLoader);
		((GridView) findViewById(R.id.category_grid)).setAdapter(adapter);

		ArrayList<Menu> cached = FavoriteDao.getInstance(this).getSubMenus(menu.getMenuId());
		adapter.setMenus(cached);
		if (NetworkUtils.isNetworkAvailable(this)) {
			new SubMenuFetchThread(this, handler, menu.getMenuId()).start();
		} else if (cached == null) {
			showNetworkError();
		}
	}
}
