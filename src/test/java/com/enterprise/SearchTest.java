/*
 * Drives the search results screen. A search sent to the running home activity starts
 * SearchResultActivity, which loads a first page of 10 results and a second that brings the total
 * to 12, refreshes on a pull from the top and opens details with every loaded item. Other tests
 * check the empty message for a query with no match and while offline, recovery when the first
 * page fails with the server stopped, and that the query is saved as a suggestion readable from
 * SearchSuggestionProvider.
 */
package com.enterprise;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.enterprise.activity.InfoDetailsActivity;
import com.enterprise.activity.MainActivityReplace;
import com.enterprise.activity.SearchResultActivity;
import com.enterprise.bean.Info;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.ApiServer;

public class SearchTest extends AppTest {

	/**
	 * Moves from fromY to toY in ten equal steps 20 ms apart, with the up at 300 ms; drag(list,
	 * 50, 400) passes y 85, 120 and so on up to 400. Downward drags pull to refresh, and upward
	 * ones scroll to the end.
	 */
	static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	private static SearchResultActivity search(String key) {
		return Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("searchkey", key)).setup().get();
	}

	private static ListView list(SearchResultActivity a) {
		return (ListView) a.findViewById(R.id.search_result_list_view);
	}

	@Test
	public void searchIntentShowsResultsPagesRefreshesAndOpensDetails() throws Exception {
		ActivityController<MainActivityReplace> home = Robolectric.buildActivity(MainActivityReplace.class).setup();
		// newIntent delivers ACTION_SEARCH to the already created home activity, which must pass
		// the query on by starting the results screen.
		home.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "公司"));
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());

		SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
		ListView list = list(a);
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("本公司新闻：新品发布会圆满举行。", ((TextView) list.getChildAt(0).findViewById(R.id.search_item_summary)).getText().toString());

		TextView tip = (TextView) a.findViewById(R.id.pull_refresh_text);
		drag(list, 50, 400);
		assertEquals("正在刷新...", tip.getText().toString());
		idle(1200);
		assertEquals("下拉刷新", tip.getText().toString());
		assertEquals(10, list.getAdapter().getCount());

		drag(list, 400, 50);
		waitFor(() -> list.getAdapter().getCount() == 12);
		// Child 1 is counted from the first visible row after scrolling. The absolute position
		// passed here, and the index expected in the intent, therefore add
		// getFirstVisiblePosition.
		list.performItemClick(list.getChildAt(1), list.getFirstVisiblePosition() + 1, 0);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(InfoDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(list.getFirstVisiblePosition() + 1, details.getIntExtra("index", -1));
		assertEquals(12, details.<Info>getParcelableArrayListExtra("list").size());

		// The display1 column of the first suggestion row must hold the query just searched.
		Cursor c = a.getContentResolver().query(Uri.parse("content://" + unnamed.SearchSuggestionProvider.AUTHORITY + "/suggestions"),
				null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("公司", c.getString(c.getColumnIndex("display1")));
	}

	/**
	 * For a query with no match, the empty view shows the query in its message and a pull still
	 * ends in the idle state. Offline, the same message and a dialog are present as soon as setup
	 * returns.
	 */
	@Test
	public void noMatchAndOfflineShowTheEmptyText() throws Exception {
		SearchResultActivity a = search("无此内容");
		TextView text = (TextView) a.findViewById(R.id.empty_text_view);
		waitFor(() -> a.findViewById(R.id.detail_empty_view).getVisibility() == View.VISIBLE);
		assertEquals("没有搜索到符合“无此内容”的结果", text.getText().toString());
		TextView tip = (TextView) a.findViewById(R.id.pull_refresh_text);
		drag(list(a), 50, 400);
		idle(1200);
		assertEquals("下拉刷新", tip.getText().toString());

		offline();
		SearchResultActivity b = search("公司");
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.VISIBLE, b.findViewById(R.id.detail_empty_view).getVisibility());
		assertEquals("没有搜索到符合“公司”的结果", ((TextView) b.findViewById(R.id.empty_text_view)).getText().toString());
	}

	/**
	 * With the server stopped while the screen is created, the progress bar must be hidden within
	 * 300 ms. Once the server restarts, a pull loads 10 results and paging reaches 12. A further
	 * drag at the end must leave the page index at 20.
	 */
	@Test
	public void failedFirstPageStopsThenPullRetriesAndPagingStopsAtTotal() throws Exception {
		ApiServer.stop();
		SearchResultActivity a;
		try {
			a = search("公司");
			idle(300);
			assertEquals(View.GONE, a.findViewById(R.id.shared_progressbar).getVisibility());
		} finally {
			ApiServer.start();
		}
		ListView list = list(a);
		drag(list, 50, 400);
		waitFor(() -> list.getAdapter().getCount() == 10);
		idle(1200);
		drag(list, 400, 50);
		waitFor(() -> list.getAdapter().getCount() == 12);
		idle(1200);
		drag(list, 400, 50);
		idle(500);
		assertEquals(20, SearchResultActivity.getPageIndex(a));
	}
}
