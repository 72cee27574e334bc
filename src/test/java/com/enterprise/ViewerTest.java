/*
 * Robolectric tests for the screens that show content: a pushed news item's page, the swipeable
 * big-image viewer, and the viewer opened from an image inside a web page. Each test builds its
 * activity with an Intent carrying the extras that activity reads. It then drives the activity
 * through clicks or the WebView's JavaScript bridge. Finally it checks toasts, started intents,
 * stored favorites and view state. The favorites test is order dependent: it collects, then
 * reopens the same news id to see the saved state and un-collects, so both halves share what
 * FavoriteDao stores.
 */
package com.enterprise;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.enterprise.activity.MainActivityReplace;
import com.enterprise.activity.PushNewsDetailsActivity;
import com.enterprise.activity.ShowBigImageActivity;
import com.enterprise.activity.ShowWebImageActivity;
import com.enterprise.bean.Info;
import com.enterprise.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ApiUrls;
import unnamed.FavoriteDao;

public class ViewerTest extends AppTest {

	/**
	 * Builds a news detail screen for the given id, passed as the long extra newsId; setup() runs
	 * create, start and resume so the screen is live when returned.
	 */
	private static PushNewsDetailsActivity news(long id) {
		return Robolectric.buildActivity(PushNewsDetailsActivity.class, new Intent().putExtra("newsId", id)).setup().get();
	}

	/**
	 * Unwraps a share chooser: fails unless the intent is ACTION_CHOOSER, then returns the
	 * EXTRA_TEXT of the send intent wrapped inside it under EXTRA_INTENT.
	 */
	private static String sharedText(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void pushedNewsLoadsPageCollectsSharesAndGoesHome() throws Exception {
		PushNewsDetailsActivity a = news(13);
		WebView web = (WebView) a.findViewById(R.id.info_details_detail_web);
		// Waits until the WebView's last loaded URL becomes page/13.html under ApiUrls.SERVER, the
		// page for the requested id.
		waitFor(() -> (ApiUrls.SERVER + "page/13.html").equals(shadowOf(web).getLastLoadedUrl()));

		a.findViewById(R.id.info_details_header_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// FavoriteDao is read with the activity as context; exactly one favorite, titled as the
		// news item, must now be stored.
		ArrayList<Info> favorites = FavoriteDao.getInstance(a).queryFavorites();
		assertEquals(1, favorites.size());
		assertEquals("节能型水泵上市", favorites.get(0).getTitle());

		a.findViewById(R.id.info_details_header_share).performClick();
		// The shared text must begin with the news title followed by a newline.
		assertTrue(sharedText(shadowOf(a).getNextStartedActivity()).startsWith("节能型水泵上市\n"));

		// Back on a pushed news screen does more than close it: it must start the main screen and
		// finish itself.
		a.onBackPressed();
		assertEquals(MainActivityReplace.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		// A second screen for the same id must show the saved state: the collect button's drawable
		// must come from icon_previous_day.
		PushNewsDetailsActivity again = news(13);
		ImageView collect = (ImageView) again.findViewById(R.id.info_details_header_collect);
		assertEquals(R.drawable.icon_previous_day, shadowOf(collect.getDrawable()).getCreatedFromResId());
		// This screen's page load is awaited too before clicking, as in the first half.
		waitFor(() -> (ApiUrls.SERVER + "page/13.html").equals(shadowOf((WebView) again.findViewById(R.id.info_details_detail_web)).getLastLoadedUrl()));
		collect.performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		// Un-collecting removes the only favorite, leaving the store empty again.
		assertTrue(FavoriteDao.getInstance(a).queryFavorites().isEmpty());
	}

	@Test
	public void unknownPushedNewsToastsNotFound() throws Exception {
		PushNewsDetailsActivity a = news(999);
		// The not-found toast is awaited rather than checked at once right after setup.
		waitFor(() -> "没有找到该新闻".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void bigImagesPageWithDotsToggleBarAndShare() throws Exception {
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(ApiUrls.SERVER + "files/a.png",
				ApiUrls.SERVER + "files/b.png", ApiUrls.SERVER + "files/banner.png"));
		// The extras give the three URLs, the start index 1 and a share caption; the pager must
		// open on index 1 with three dots.
		ActivityController<ShowBigImageActivity> c = Robolectric.buildActivity(ShowBigImageActivity.class, new Intent()
				.putStringArrayListExtra("image_picurls", urls).putExtra("image_index", 1)
				.putExtra("info_share_content", "新品")).setup();
		ShowBigImageActivity a = c.get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_image);
		ViewPagerIndicator dots = (ViewPagerIndicator) a.findViewById(R.id.main_position);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, dots.getCount());
		pager.setCurrentItem(2);
		// The indicator's current page is private, so it is read by reflection and must follow the
		// pager to 2.
		assertEquals(2, (int) ReflectionHelpers.getField(dots, "current"));

		// Child order in a ViewPager need not match page position, so the loop picks the page
		// image whose tag is the third URL.
		ImageView image = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView v = (ImageView) pager.getChildAt(i).findViewById(R.id.big_image);
			if (urls.get(2).equals(v.getTag()))
				image = v;
		}
		View bar = a.findViewById(R.id.header_bar);
		// Each tap on the image toggles the header bar, first to INVISIBLE, then back to VISIBLE.
		image.performClick();
		assertEquals(View.INVISIBLE, bar.getVisibility());
		image.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());

		// header_bar_del acts as the share button here: the text is the caption, a space and the
		// URL of the current page, which is index 2 after the swipe.
		a.findViewById(R.id.header_bar_del).performClick();
		assertEquals("新品 " + urls.get(2), sharedText(shadowOf(a).getNextStartedActivity()));

		// recreate() destroys and rebuilds the activity as on a configuration change; a tap on the
		// new pager's first image must still hide the bar.
		c.recreate();
		ViewPager restored = (ViewPager) c.get().findViewById(R.id.main_image);
		restored.getChildAt(0).findViewById(R.id.big_image).performClick();
		assertEquals(View.INVISIBLE, c.get().findViewById(R.id.header_bar).getVisibility());
	}

	@Test
	public void pageImageOpensWebImageViewerWhichShowsItAndCloses() throws Exception {
		PushNewsDetailsActivity news = news(13);
		WebView web = (WebView) news.findViewById(R.id.info_details_detail_web);
		String url = ApiUrls.SERVER + "files/b.png";
		// Calls openImage with the image URL on the object registered with the WebView under the
		// JavaScript name imagelistner, as script in the page would.
		ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface("imagelistner"), "openImage",
				ReflectionHelpers.ClassParameter.from(String.class, url));
		Intent next = shadowOf(news).getNextStartedActivity();
		assertEquals(ShowWebImageActivity.class.getName(), next.getComponent().getClassName());

		// The started intent is handed unchanged to a new ShowWebImageActivity; its container's
		// first child is a group whose first child is the image.
		ShowWebImageActivity a = Robolectric.buildActivity(ShowWebImageActivity.class, next).setup().get();
		ViewGroup area = (ViewGroup) ((ViewGroup) a.findViewById(R.id.web_image_container)).getChildAt(0);
		ImageView image = (ImageView) area.getChildAt(0);
		// The load is detected by the drawable's intrinsic width reaching 96.
		waitFor(() -> image.getDrawable().getIntrinsicWidth() == 96);
		a.findViewById(R.id.shared_header_back).performClick();
		assertTrue(a.isFinishing());
	}
}
