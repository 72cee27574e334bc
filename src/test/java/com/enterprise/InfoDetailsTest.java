package com.enterprise;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.enterprise.activity.CompanyNewsListActivity;
import com.enterprise.activity.InfoDetailsActivity;
import com.enterprise.activity.MainActivityReplace;
import com.enterprise.activity.ShowBigImageActivity;
import com.enterprise.activity.ShowWebImageActivity;
import com.enterprise.bean.Info;
import com.enterprise.fragment.InfoDetailsPageFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import unnamed.FavoriteDao;

public class InfoDetailsTest extends AppTest {

	/** The shown page of a pager. */
	static View current(ViewPager p) {
		for (int i = 0; i < p.getChildCount(); i++)
			if (p.getChildAt(i).getLeft() == p.getScrollX())
				return p.getChildAt(i);
		return null;
	}

	@Test
	public void advertTap() throws Exception {
		Activity home = Robolectric.buildActivity(MainActivityReplace.class).setup().get();
		ViewPager ads = home.findViewById(R.id.ad_pager);
		waitFor(() -> current(ads) != null);
		current(ads).findViewById(R.id.advert_banner).performClick();
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.com/", view.getDataString());
		ads.setCurrentItem(1, false);
		idle(300);
		current(ads).findViewById(R.id.advert_banner).performClick();
		Intent next = next(home, InfoDetailsActivity.class);
		ArrayList<Info> list = next.getParcelableArrayListExtra("list");
		assertEquals(3, list.size());
		assertEquals(1, next.getIntExtra("index", -1));

		Activity d = Robolectric.buildActivity(InfoDetailsActivity.class, next).setup().get();
		ViewPager pager = d.findViewById(R.id.info_details_pager);
		WebView web = current(pager).findViewById(R.id.webview);
		waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("page/1.html"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.info_details_images).getVisibility());
	}

	static Intent next(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void details() throws Exception {
		Activity news = Robolectric.buildActivity(CompanyNewsListActivity.class, MenuNewsTest.menu(CompanyNewsListActivity.class, 1, "公司新闻")).setup().get();
		ListView list = news.findViewById(R.id.news_list_view);
		waitFor(() -> list.getCount() == 10);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity d = Robolectric.buildActivity(InfoDetailsActivity.class, next(news, InfoDetailsActivity.class)).setup().get();
		ViewPager pager = d.findViewById(R.id.info_details_pager);
		assertEquals(1, pager.getCurrentItem());
		WebView web = current(pager).findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("page/2.html"));

		FavoriteDao dao = FavoriteDao.getInstance(d);
		d.findViewById(R.id.info_details_header_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, dao.queryFavorites().get(0).getInfoId());
		d.findViewById(R.id.info_details_header_collect).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(dao.queryFavorites().isEmpty());

		d.findViewById(R.id.info_details_header_share).performClick();
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("公司荣获年度优秀企业称号"));

		current((ViewPager) d.findViewById(R.id.info_details_images)).findViewById(R.id.big_image).performClick();
		ArrayList<String> images = next(d, ShowBigImageActivity.class).getStringArrayListExtra("image_picurls");
		assertEquals(2, images.size());
		assertTrue(images.get(1).endsWith("files/b.png"));

		((InfoDetailsPageFragment.JavascriptOpenImageInterface) shadowOf(web).getJavascriptInterface("imagelistner")).openImage(images.get(0));
		assertEquals(images.get(0), next(d, ShowWebImageActivity.class).getStringExtra("image"));
		String page = new java.util.Scanner(new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
		java.util.regex.Matcher tel = java.util.regex.Pattern.compile("href=\"(tel:[^\"]+)\"").matcher(page);
		assertTrue(tel.find());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tel.group(1)));
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-88886666", dial.getDataString());

		pager.setCurrentItem(9, false);
		waitFor(() -> pager.getAdapter().getCount() == 12);
	}
}
