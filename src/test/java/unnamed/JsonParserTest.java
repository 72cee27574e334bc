/*
 * Checks JsonParser against answers from the server endpoints in ApiUrls, fetched with
 * NetworkUtils.post, and against malformed input. post takes the context and URL, then alternating
 * parameter names and values, and its JSONObject result is handed whole, or by one named array or
 * object, to the matching parse method.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;

import com.enterprise.AppTest;
import com.enterprise.bean.Advert;
import com.enterprise.bean.Info;
import com.enterprise.bean.Menu;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JsonParserTest extends AppTest {
	/**
	 * The Robolectric application serves as the context for every request in this class.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void parsesEachServerAnswer() throws Exception {
		// The config answer parses into a map: a Boolean hasNewVersion, the version string and the
		// download URL.
		HashMap<String, Object> config = JsonParser.parseConfig(NetworkUtils.post(app, ApiUrls.CONFIG_URL));
		assertEquals(true, config.get("hasNewVersion"));
		assertEquals("2.0", config.get("newVersion"));
		assertEquals(ApiUrls.SERVER + "files/app.apk", config.get("downloadUrl"));
		String settings = JsonParser.extractSettings(NetworkUtils.post(app, ApiUrls.SETTINGS_URL));
		assertEquals(3, new JSONObject(settings).getInt("guidePageCount"));

		// Menu 2 has two submenus; the first, id 3, is hidden and the second is visible.
		ArrayList<Menu> menus = JsonParser.parseMenus(NetworkUtils.post(app, ApiUrls.SUB_MENUS_URL, "menuId", "2").getJSONArray("menus"));
		assertEquals(2, menus.size());
		assertEquals(3, menus.get(0).getMenuId());
		assertTrue(menus.get(0).isHidden());
		assertFalse(menus.get(1).isHidden());
		assertEquals("产品展示", menus.get(1).getTitle());

		ArrayList<Advert> ads = JsonParser.parseAdverts(NetworkUtils.post(app, ApiUrls.ADVERTS_URL).getJSONArray("adverts"));
		assertEquals(3, ads.size());
		assertEquals("http://www.example.com/", ads.get(0).getUrl());
		assertEquals(13, ads.get(2).getInfoId());

		CompanyInfo company = JsonParser.parseCompany(NetworkUtils.post(app, ApiUrls.COMPANY_URL).getJSONObject("company"));
		assertEquals(120.15, company.getLongitude(), 1e-9);
		assertEquals(ApiUrls.SERVER + "files/banner.png", company.getImageUrl());

		Info info = JsonParser.parseInfo(NetworkUtils.post(app, ApiUrls.INFO_URL, "id", "2").getJSONObject("info"));
		assertEquals(2, info.getInfoId());
		assertEquals(ApiUrls.SERVER + "page/2.html", info.getThumbnail());
		assertEquals(2, info.getTags().size());

		// Paging example: menu 1 with start 10 and size 10 gives the last 2 of 12 items, so total
		// stays 12 while the page holds 2.
		JSONObject page = NetworkUtils.post(app, ApiUrls.MENU_INFOS_URL, "menuId", "1", "start", "10", "size", "10");
		ArrayList<Info> infos = JsonParser.parseInfos(page.getJSONArray("infos"));
		assertEquals(12, page.getInt("total"));
		assertEquals(2, infos.size());
		assertEquals("公司开展公益献血活动", infos.get(1).getTitle());
	}

	@Test
	public void badAnswersFail() throws Exception {
		// null, non-JSON text and a top-level array must each make parse throw JSONException;
		// fail(text) names the input that got through.
		for (String text : new String[] { null, "<html>", "[]" }) {
			try {
				JsonParser.parse(text);
				fail(text);
			} catch (JSONException expected) {
			}
		}
		try {
			// An unknown id makes post itself throw JSONException, before any parse method runs.
			NetworkUtils.post(app, ApiUrls.INFO_URL, "id", "999");
			fail();
		} catch (JSONException expected) {
		}
		try {
			// A menu entry without an id is rejected with JSONException rather than given a
			// default.
			JsonParser.parseMenus(new JSONArray("[{\"title\":\"无编号\"}]"));
			fail();
		} catch (JSONException expected) {
		}
		// Null input does not throw: parseConfig gives null and the list parsers give empty lists.
		assertNull(JsonParser.parseConfig(null));
		assertTrue(JsonParser.parseInfos(null).isEmpty());
		assertTrue(JsonParser.parseAdverts(null).isEmpty());
	}
}
