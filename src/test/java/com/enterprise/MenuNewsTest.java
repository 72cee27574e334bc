/*
 * Drives the home, category and news-list screens and checks three things: which screen each tap
 * opens and with what Menu, how the news list pages and refreshes, and what each screen shows from
 * cache once offline() has run. The helpers form one chain. menu builds a launch Intent with a
 * Menu under "menu", and cell finds an attached row or grid cell by its exact title. opened
 * consumes the next start recorded on an activity's shadow, checks its class and returns the Menu
 * extra so the test can compare ids.
 */
package com.enterprise;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.enterprise.activity.CategoryActivity;
import com.enterprise.activity.CompanyNewsListActivity;
import com.enterprise.activity.InfoDetailsActivity;
import com.enterprise.activity.MainActivityReplace;
import com.enterprise.bean.Info;
import com.enterprise.bean.Menu;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

public class MenuNewsTest extends AppTest {

	/**
	 * Only attached children are searched, so an item scrolled out of view is not found. It
	 * returns null when no title matches exactly, and the waitFor conditions treat that as not
	 * loaded yet; on a match it returns the categoryContainer inside the child, the view the tests
	 * click.
	 */
	static View cell(ViewGroup g, String title) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			TextView t = v.findViewById(R.id.categoryTitle);
			if (t != null && title.equals(t.getText().toString()))
				return v.findViewById(R.id.categoryContainer);
		}
		return null;
	}

	static Intent menu(Class<?> c, int id, String title) {
		Menu m = new Menu();
		m.setMenuId(id);
		m.setTitle(title);
		return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("menu", m);
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's record, so each call consumes
	 * one start. If nothing was started, next is null and the class check throws a
	 * NullPointerException.
	 */
	static Menu opened(Activity a, Class<?> c) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return next.getParcelableExtra("menu");
	}

	/** Pulls the list down from the top and lets go. */
	static void pull(ListView list) {
		// All three events share this down time. The single move jumps 350 px, from y 50 to y 400,
		// at a fixed x of 100, and the up comes 200 ms after the down.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/**
	 * Traces the ids passed forward: the first home cell gives 1 and drawer row 1 gives 2. Inside
	 * category 2, one cell opens a news list with id 3 and the other opens a nested category with
	 * id 4.
	 */
	@Test
	public void openMenu() throws Exception {
		Activity home = Robolectric.buildActivity(MainActivityReplace.class).setup().get();
		ListView list = home.findViewById(R.id.lv_menu_content);
		waitFor(() -> cell(list, "公司新闻") != null);
		cell(list, "公司新闻").performClick();
		assertEquals(1, opened(home, CompanyNewsListActivity.class).getMenuId());
		ListView drawer = home.findViewById(R.id.lv_menu);
		home.findViewById(R.id.iv_menu).performClick();
		idle(300);
		drawer.performItemClick(drawer.getChildAt(1), 1, 1);
		assertEquals(2, opened(home, CategoryActivity.class).getMenuId());

		Activity cat = Robolectric.buildActivity(CategoryActivity.class, menu(CategoryActivity.class, 2, "产品中心")).setup().get();
		GridView grid = cat.findViewById(R.id.category_grid);
		waitFor(() -> cell(grid, "产品展示") != null);
		assertEquals(2, grid.getCount());
		cell(grid, "产品动态").performClick();
		assertEquals(3, opened(cat, CompanyNewsListActivity.class).getMenuId());
		cell(grid, "产品展示").performClick();
		assertEquals(4, opened(cat, CategoryActivity.class).getMenuId());
	}

	@Test
	public void newsList() throws Exception {
		CompanyNewsListActivity a = Robolectric.buildActivity(CompanyNewsListActivity.class, menu(CompanyNewsListActivity.class, 1, "公司新闻")).setup().get();
		ListView list = a.findViewById(R.id.news_list_view);
		waitFor(() -> list.getCount() == 10);
		// Selecting row 9, the last row of the first page, triggers the next page; reaching 12
		// means that page held 2 items.
		list.setSelection(9);
		waitFor(() -> list.getCount() == 12);
		// last page reached: scrolling asks nothing more (a request to the stopped server would fail with a toast)
		ApiServer.stop();
		try {
			list.setSelection(11);
			idle(500);
			assertNull(ShadowToast.getTextOfLatestToast());
		} finally {
			ApiServer.start();
		}
		View header = a.findViewById(R.id.pull_refresh_text);
		list.setSelection(0);
		idle(100);
		pull(list);
		assertEquals("正在刷新...", ((TextView) header).getText().toString());
		// The refresh replaces both loaded pages with the first page, so the count drops from 12
		// back to 10.
		waitFor(() -> list.getCount() == 10);
		assertEquals("下拉刷新", ((TextView) header).getText().toString());
		assertTrue(((View) header.getParent()).getPaddingTop() < 0);

		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(InfoDetailsActivity.class.getName(), next.getComponent().getClassName());
		ArrayList<Info> infos = next.getParcelableArrayListExtra("list");
		assertEquals(10, infos.size());
		assertEquals(2, next.getIntExtra("index", -1));
		assertEquals(1, next.getIntExtra("menuId", -1));
	}

	@Test
	public void offlineCache() throws Exception {
		ListView online = Robolectric.buildActivity(CompanyNewsListActivity.class, menu(CompanyNewsListActivity.class, 1, "公司新闻")).setup().get().findViewById(R.id.news_list_view);
		GridView grid = Robolectric.buildActivity(CategoryActivity.class, menu(CategoryActivity.class, 2, "产品中心")).setup().get().findViewById(R.id.category_grid);
		waitFor(() -> online.getCount() == 10 && grid.getCount() == 2);
		offline();

		Activity news = Robolectric.buildActivity(CompanyNewsListActivity.class, menu(CompanyNewsListActivity.class, 1, "公司新闻")).setup().get();
		ListView list = news.findViewById(R.id.news_list_view);
		// There is no waiting here: all 10 rows must be present right after setup, taken from the
		// first page cached while online.
		assertEquals(10, list.getCount());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		pull(list);
		// The first argument is evaluated before the assignment, so this compares the dismissed
		// dialog with the latest one and then keeps the latest for the next comparison. A pull
		// while offline must raise a new dialog.
		assertNotSame(dialog, dialog = ShadowAlertDialog.getLatestAlertDialog());
		idle(100);
		assertEquals("下拉刷新", ((TextView) news.findViewById(R.id.pull_refresh_text)).getText().toString());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity d = Robolectric.buildActivity(InfoDetailsActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
		assertNotSame(dialog, dialog = ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.VISIBLE, InfoDetailsTest.current((ViewPager) d.findViewById(R.id.info_details_pager)).findViewById(R.id.webview_offline).getVisibility());

		GridView cached = Robolectric.buildActivity(CategoryActivity.class, menu(CategoryActivity.class, 2, "产品中心")).setup().get().findViewById(R.id.category_grid);
		assertEquals(2, cached.getCount());
		// Category 2, loaded earlier, comes from cache without a new dialog. Category 4 was never
		// loaded online, so nothing is cached and a dialog appears.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		Robolectric.buildActivity(CategoryActivity.class, menu(CategoryActivity.class, 4, "产品展示")).setup();
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
