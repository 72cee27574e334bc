package com.enterprise;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.enterprise.activity.FavoriteActivity;
import com.enterprise.activity.InfoDetailsActivity;
import com.enterprise.bean.Info;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.FavoriteDao;

public class FavoriteTest extends AppTest {

	static ArrayList<Info> infos(long... ids) {
		ArrayList<Info> list = new ArrayList<Info>();
		for (long id : ids) {
			Info info = new Info();
			info.setInfoId(id);
			info.setTitle("信息" + id);
			list.add(info);
		}
		return list;
	}

	static String ids(ArrayList<Info> list) {
		String s = "";
		for (Info info : list)
			s += info.getInfoId() + (info.isTop() ? "*" : "") + " ";
		return s.trim();
	}

	static void favorite(FavoriteDao dao, long id) throws Exception {
		Info info = infos(id).get(0);
		info.setTop(true);
		dao.updateInfo(info);
		Thread.sleep(5);
	}

	@Test
	public void favorites() throws Exception {
		FavoriteDao dao = FavoriteDao.getInstance(RuntimeEnvironment.getApplication());
		favorite(dao, 1);
		Activity a = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		ListView list = a.findViewById(R.id.favorite_list_view);
		waitFor(() -> list.getCount() == 1);
		favorite(dao, 2);
		MenuNewsTest.pull(list);
		waitFor(() -> list.getCount() == 2 && list.getChildCount() == 2);
		assertEquals("下拉刷新", ((TextView) a.findViewById(R.id.pull_refresh_text)).getText().toString());
		assertEquals("信息2", ((TextView) list.getChildAt(0).findViewById(R.id.item_favorite_title)).getText().toString());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_favorite_icon).getVisibility());

		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(InfoDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getParcelableArrayListExtra("list").size());
		assertEquals(1, next.getIntExtra("index", -1));

		a.findViewById(R.id.favorite_edit).performClick();
		idle(100);
		View delete = list.getChildAt(0).findViewById(R.id.item_favorite_icon);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals(1, list.getCount());
		assertEquals("1*", ids(dao.queryFavorites()));
		idle(100);
		View empty = a.findViewById(R.id.favorite_empty_view);
		assertEquals(View.GONE, empty.getVisibility());
		list.getChildAt(0).findViewById(R.id.item_favorite_icon).performClick();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("", ids(dao.queryFavorites()));
	}

	@Test
	public void cacheRules() throws Exception {
		FavoriteDao dao = FavoriteDao.getInstance(RuntimeEnvironment.getApplication());
		dao.saveMenuInfos(1, infos(1, 2, 3), true);
		dao.saveMenuInfos(5, infos(2), true);
		favorite(dao, 3);
		dao.saveMenuInfos(1, infos(4), true);
		assertEquals("4", ids(dao.getMenuInfos(1)));
		assertNull(dao.getInfoById(1));
		assertEquals("2", ids(dao.getMenuInfos(5)));
		assertTrue(dao.getInfoById(3).isTop());

		dao.putInfo(infos(3).get(0), 1);
		dao.saveMenuInfos(1, infos(3, 4), true);
		assertEquals("3* 4", ids(dao.getMenuInfos(1)));
		dao.saveMenuInfos(1, infos(5), true);
		assertEquals("3*", ids(dao.queryFavorites()));

		dao.clearCache();
		assertEquals("3*", ids(dao.queryFavorites()));
		assertEquals("", ids(dao.getMenuInfos(1)));
		assertNull(dao.getInfoById(4));
	}
}
