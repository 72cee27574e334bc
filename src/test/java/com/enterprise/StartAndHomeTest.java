/*
 * Covers the app from launch to the home screen: welcome and guide routing, the database reset on
 * first start and on a new version code, and guide paging. It also covers home menus and the
 * banner carousel from cache and network, pull refresh, back-to-exit, drawer actions including
 * cache clearing, the update prompt and download service, and the offline settings dialog. All
 * tests share the application in app. They use four helpers: titles reads Menu titles from a list
 * adapter, idleFor advances the main looper clock, back sends a full back-key press and drag
 * replays a ten-step swipe.
 */
package com.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.enterprise.activity.ConnectUsActivity;
import com.enterprise.activity.MainActivityReplace;
import com.enterprise.activity.UserGuidePageActivity;
import com.enterprise.activity.WelcomeActivity;
import com.enterprise.bean.Info;
import com.enterprise.bean.Menu;
import com.enterprise.service.AppUpdateService;
import com.enterprise.view.ViewPagerIndicator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.FavoriteDao;
import unnamed.GuidePageSource;

public class StartAndHomeTest extends AppTest {
	/**
	 * This is the Robolectric application; two tests cast it to EnterpriseApplacation to reach its
	 * guide page source.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The first welcome start must route to the guide, tagged "welcome", and finish itself. After
	 * the guide is left with back, a second welcome start goes straight home, so the first-start
	 * state persists between activity instances.
	 */
	@Test
	public void startOpensGuideOnFirstStartThenHome() {
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		idle(1700);
		Intent guide = shadowOf(w).getNextStartedActivity();
		assertEquals(UserGuidePageActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("welcome", guide.getStringExtra("enter"));
		assertTrue(w.isFinishing());
		UserGuidePageActivity g = Robolectric.buildActivity(UserGuidePageActivity.class, guide).setup().get();
		back(g);
		assertEquals(MainActivityReplace.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
		w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		idle(1700);
		assertEquals(MainActivityReplace.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The welcome screen is started three times, each after storing info 7 as a top item. The
	 * expected favourite counts are 0, 1 and 0. The first start clears the database, and the
	 * second, with the same version, keeps the item. The third runs after the version code is
	 * raised to 2 and clears it again.
	 */
	@Test
	public void databaseIsResetOnFirstStartAndNewVersionOnly() {
		FavoriteDao dao = FavoriteDao.getInstance(app);
		for (int i = 0; i < 3; i++) {
			Info info = new Info();
			info.setInfoId(7);
			info.setTop(true);
			dao.updateInfo(info);
			dao.close();
			if (i == 2) {
				shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
			}
			Robolectric.buildActivity(WelcomeActivity.class).setup();
			assertEquals(i == 1 ? 1 : 0, dao.queryFavorites().size());
		}
	}

	/**
	 * Each leftward swipe across the window must advance both the pager and the indicator's
	 * current field by one. The swipes end on page 4 of 5 without finishing, and only then does a
	 * tap on the last page go home.
	 */
	@Test
	public void guideSwipesMoveDotsAndTapOnLastPageGoesHome() {
		UserGuidePageActivity g = Robolectric.buildActivity(UserGuidePageActivity.class,
				new Intent().putExtra("enter", "welcome")).setup().get();
		ViewPager pager = (ViewPager) g.findViewById(R.id.new_main_image);
		ViewPagerIndicator dots = (ViewPagerIndicator) g.findViewById(R.id.main_position);
		assertEquals(5, dots.getCount());
		for (int i = 1; i < 5; i++) {
			drag(g.getWindow().getDecorView(), 280, 200, 40, 200);
			idle(300);
			assertEquals(i, pager.getCurrentItem());
			assertEquals(i, (int) ReflectionHelpers.getField(dots, "current"));
		}
		assertFalse(g.isFinishing());
		// Pager children are not guaranteed to be in page order. The loop therefore clicks the
		// first child of every page that has a click listener instead of picking one by index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
			if (page.hasOnClickListeners()) {
				page.performClick();
			}
		}
		assertEquals(MainActivityReplace.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
		assertTrue(g.isFinishing());
	}

	/**
	 * The home screen must fetch and store a guide page count of 3, which a fresh GuidePageSource
	 * also reads back. Opened from the drawer and tagged "about", the guide shows three dots. The
	 * third swipe, past the last page, finishes it without starting any activity.
	 */
	@Test
	public void guideFromDrawerShowsSavedPageCountAndFlingJustCloses() throws Exception {
		MainActivityReplace m = Robolectric.buildActivity(MainActivityReplace.class).setup().get();
		EnterpriseApplacation ea = (EnterpriseApplacation) app;
		waitFor(() -> ea.getGuidePageSource().getGuidePageCount() == 3);
		assertEquals(3, new GuidePageSource(app).getGuidePageCount());
		m.findViewById(R.id.tv_user_guide).performClick();
		Intent intent = shadowOf(m).getNextStartedActivity();
		assertEquals("about", intent.getStringExtra("enter"));
		UserGuidePageActivity g = Robolectric.buildActivity(UserGuidePageActivity.class, intent).setup().get();
		assertEquals(3, ((ViewPagerIndicator) g.findViewById(R.id.main_position)).getCount());
		for (int i = 0; i < 3; i++) {
			assertFalse(g.isFinishing());
			drag(g.getWindow().getDecorView(), 280, 200, 40, 200);
			idle(300);
		}
		assertTrue(g.isFinishing());
		assertNull(shadowOf(g).getNextStartedActivity());
	}

	@Test
	public void homeShowsCachedThenFetchedMenusBannerCarouselAndRefresh() throws Exception {
		FavoriteDao.getInstance(app).saveMenuJson("[{\"id\":9,\"title\":\"旧菜单\"}]");
		// Only create runs at first, so both menu lists must already show the single cached menu.
		// The rest of the lifecycle then loads the two fetched menus and adds a banner header.
		ActivityController<MainActivityReplace> c = Robolectric.buildActivity(MainActivityReplace.class).create();
		MainActivityReplace m = c.get();
		ListView list = (ListView) m.findViewById(R.id.lv_menu_content);
		ListView side = (ListView) m.findViewById(R.id.lv_menu);
		assertEquals("旧菜单,", titles(list));
		assertEquals("旧菜单,", titles(side));
		c.start().postCreate(null).resume().visible();
		waitFor(() -> titles(list).equals("公司新闻,产品中心,") && list.getHeaderViewsCount() == 1);
		assertEquals("公司新闻,产品中心,", titles(side));
		TextView adTitle = (TextView) m.findViewById(R.id.ad_title);
		assertEquals("访问公司网站", adTitle.getText().toString());
		drag(m.findViewById(R.id.ad_pager), 280, 50, 40, 50);
		idle(300);
		assertEquals("新品发布会圆满举行", adTitle.getText().toString());
		// After the swipe, 4800 ms in total (300 plus 4500) must still show the second advert. By
		// 5100 ms the carousel has moved to the third, and within a further 5000 ms it wraps back
		// to the first.
		idleFor(4500);
		assertEquals("新品发布会圆满举行", adTitle.getText().toString());
		idleFor(300);
		assertEquals("节能型水泵上市", adTitle.getText().toString());
		idleFor(5000);
		assertEquals("访问公司网站", adTitle.getText().toString());

		TextView tip = (TextView) m.findViewById(R.id.pull_refresh_text);
		// A downward drag from y 10 to 300 starts a refresh. It must still show the refreshing
		// text after 600 ms and be back to idle by 1400 ms.
		drag(list, 100, 10, 100, 300);
		assertEquals("正在刷新...", tip.getText().toString());
		idle(600);
		assertEquals("正在刷新...", tip.getText().toString());
		idle(800);
		assertEquals("下拉刷新", tip.getText().toString());
	}

	/**
	 * Offline, the home list shows all 12 cached menus; an upward drag scrolls it and the
	 * back-to-top button returns it to row 0. Two back presses must fall inside the toast window
	 * to leave. A second press 2100 ms after the first counts only as a new first press, so the
	 * third press is the one that finishes.
	 */
	@Test
	public void homeOfflineShowsCacheBackToTopAndBackTwiceLeaves() {
		StringBuilder json = new StringBuilder("[");
		for (int i = 1; i <= 12; i++) {
			// For i 1 this appends {"id":1,"title":"m1"}, and each later item gets a leading
			// comma, giving an array of 12 menus.
			json.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"m").append(i).append("\"}");
		}
		FavoriteDao.getInstance(app).saveMenuJson(json.append("]").toString());
		offline();
		MainActivityReplace m = Robolectric.buildActivity(MainActivityReplace.class).setup().get();
		ListView list = (ListView) m.findViewById(R.id.lv_menu_content);
		idle(200);
		assertEquals(12, list.getCount());
		drag(list, 100, 380, 100, 20);
		idle(500);
		assertTrue(list.getFirstVisiblePosition() > 0);
		m.findViewById(R.id.tv_back_top).performClick();
		idle(200);
		assertEquals(0, list.getFirstVisiblePosition());

		assertFalse(m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		back(m);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		idleFor(2100);
		back(m);
		assertFalse(m.isFinishing());
		back(m);
		assertTrue(m.isFinishing());
	}

	/**
	 * Clearing the cache must remove cached adverts, the menu JSON, the non-favourite info 8 and
	 * files under the cache directory. It must keep the favourite info 7 and finish the activity;
	 * the about and share entries are checked first.
	 */
	@Test
	public void drawerAboutShareAndClearCacheKeepingFavourites() throws Exception {
		FavoriteDao dao = FavoriteDao.getInstance(app);
		Info fav = new Info(), other = new Info();
		fav.setInfoId(7);
		fav.setTop(true);
		dao.updateInfo(fav);
		other.setInfoId(8);
		dao.putInfo(other, 1);
		MainActivityReplace m = Robolectric.buildActivity(MainActivityReplace.class).setup().get();
		// Waiting until adverts, menu JSON and guide count are all stored gives the emptiness
		// checks after clearing their meaning. Checked before any data arrived, they would pass
		// with nothing cleared.
		waitFor(() -> dao.getCachedAdverts().size() == 3 && dao.getCachedMenuJson() != null
				&& ((EnterpriseApplacation) app).getGuidePageSource().getGuidePageCount() == 3);
		File image = new File(app.getCacheDir(), "images/1");
		image.getParentFile().mkdirs();
		assertTrue(image.createNewFile());

		m.findViewById(R.id.iv_menu).performClick();
		m.findViewById(R.id.tv_about).performClick();
		assertEquals(ConnectUsActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		m.findViewById(R.id.tv_share).performClick();
		Intent chooser = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我正在使用企业客户端"));

		m.findViewById(R.id.tv_clear_cache).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否清除缓存？", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(m.isFinishing());
		assertTrue(dao.getCachedAdverts().isEmpty());
		assertNull(dao.getCachedMenuJson());
		assertNull(dao.getInfoById(8));
		assertEquals(7, dao.queryFavorites().get(0).getInfoId());
		assertFalse(image.exists());
	}

	/**
	 * The startup prompt is dismissed, and the drawer's refresh then forces a new check.
	 * Confirming that dialog starts AppUpdateService, which is run by hand. The service must post
	 * notification 12, download the file byte for byte, start the package installer view, remove
	 * the notification and stop itself.
	 */
	@Test
	public void updateDialogStartsServiceThatDownloadsNotifiesAndInstalls() throws Exception {
		MainActivityReplace m = Robolectric.buildActivity(MainActivityReplace.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		m.findViewById(R.id.tv_refresh).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("目前有新版本，是否立即更新？", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(AppUpdateService.class.getName(), start.getComponent().getClassName());

		AppUpdateService s = Robolectric.buildService(AppUpdateService.class, start).create().get();
		// create() alone does not deliver a start command, so onStartCommand is called directly
		// with flags 0 and start id 1.
		s.onStartCommand(start, 0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs main-looper tasks one at a time, at most ten, and stops as soon as notification 12
		// is posted, so it is seen while still present. It is expected to be gone once the install
		// intent has started.
		for (int i = 0; i < 10 && shadowOf(nm).getNotification(12) == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertNotNull(shadowOf(nm).getNotification(12));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNull(shadowOf(nm).getNotification(12));
		assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/files/app.apk")),
				Files.readAllBytes(new File(app.getCacheDir(), "update.apk").toPath())));
		assertTrue(shadowOf(s).isStoppedBySelf());
	}

	/**
	 * At start the prompt appears with the drawer header visible, and opening the drawer brings no
	 * further dialog. With the version code raised to 2, the second home screen must first reach
	 * the state isManualCheck reports. Opening its drawer then shows no toast, and only the
	 * refresh entry answers, with a toast and no new dialog.
	 */
	@Test
	public void updateCheckPromptsAtStartOrWhenForcedAndIsSilentOnDrawerOpen() throws Exception {
		MainActivityReplace m = Robolectric.buildActivity(MainActivityReplace.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.VISIBLE, m.findViewById(R.id.side_menu_header).getVisibility());
		first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		m.findViewById(R.id.iv_menu).performClick();
		idle(1000);
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
		MainActivityReplace second = Robolectric.buildActivity(MainActivityReplace.class).setup().get();
		waitFor(() -> MainActivityReplace.isManualCheck(second));
		second.findViewById(R.id.iv_menu).performClick();
		idle(1000);
		assertNull(ShadowToast.getLatestToast());
		second.findViewById(R.id.tv_refresh).performClick();
		waitFor(() -> "当前为最新版本！".equals(ShadowToast.getTextOfLatestToast()));
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * In each of two rounds the offline dialog must be showing. Its positive button opens wireless
	 * settings for a result with request code 769, and after the result returns the same dialog
	 * stays latest through 1800 ms. The first round stays offline, so a dialog must be showing
	 * again for the second round. Before the second result, the saved network info is restored and
	 * the menus then load.
	 */
	@Test
	public void offlineDialogOpensSettingsAndRechecksTwoSecondsAfterReturn() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		offline();
		MainActivityReplace m = Robolectric.buildActivity(MainActivityReplace.class).setup().get();
		for (int i = 0; i < 2; i++) {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			assertEquals("网络不可用", shadowOf(d).getTitle().toString());
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle(100);
			ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
			assertEquals(Settings.ACTION_WIRELESS_SETTINGS, r.intent.getAction());
			assertEquals(769, r.requestCode);
			if (i == 1) {
				shadowOf(cm).setActiveNetworkInfo(online);
			}
			shadowOf(m).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
			idleFor(1800);
			assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
			idleFor(200);
		}
		ListView list = (ListView) m.findViewById(R.id.lv_menu_content);
		waitFor(() -> titles(list).equals("公司新闻,产品中心,"));
	}

	/**
	 * Only Menu items are counted, so a header's entry is skipped. Each title is followed by a
	 * comma, so a single menu reads "X,".
	 */
	private static String titles(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof Menu) {
				s.append(((Menu) o).getTitle()).append(',');
			}
		}
		return s.toString();
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Sends a down and then an up, a complete press, so the activity sees the key whichever event
	 * it acts on.
	 */
	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Ten moves 10 ms apart, then the up at 110 ms. drag(v, 280, 200, 40, 200) steps x through
	 * 256, 232 and so on to 40 while y stays at 200, a 240 px leftward swipe.
	 */
	private static void drag(View v, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x2, y2, 0));
	}
}
