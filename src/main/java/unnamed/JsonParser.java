/*
 * Turns server JSON into the app's beans and maps. Most parsers read fields with opt getters, so
 * missing fields become empty strings, 0 or false. parse and parseMenus are stricter: they throw
 * JSONException on a null response, a non-object menu entry or a missing menu id. parseAdverts and
 * parseInfos return an empty list for a null array and skip entries that are not objects.
 */
package unnamed;

import com.enterprise.bean.Advert;
import com.enterprise.bean.Info;
import com.enterprise.bean.Menu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 解析服务器返回的JSON数据.
 */
public class JsonParser {

	public static JSONObject parse(String text) throws JSONException {
		// A null response becomes a JSONException, so callers that catch only that type also
		// handle a missing response.
		if (text == null)
			throw new JSONException("no response");
		return new JSONObject(text);
	}

	public static HashMap<String, Object> parseConfig(JSONObject obj) {
		if (obj == null)
			return null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("hasNewVersion", obj.optBoolean("hasNewVersion"));
		map.put("newVersion", obj.optString("newVersion"));
		map.put("downloadUrl", obj.optString("downloadUrl"));
		return map;
	}

	public static String extractSettings(JSONObject obj) throws JSONException {
		// Throws when "settings" is missing or not an object. Otherwise it returns that object's
		// JSON text.
		return obj.getJSONObject("settings").toString();
	}

	public static ArrayList<Menu> parseMenus(JSONArray arr) throws JSONException {
		ArrayList<Menu> list = new ArrayList<Menu>();
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.getJSONObject(i);
			Menu menu = new Menu();
			// id is the only required field. A missing or non-numeric id aborts the whole list
			// with JSONException.
			menu.setMenuId(o.getInt("id"));
			menu.setTitle(o.optString("title"));
			menu.setSubtitle(o.optString("subtitle"));
			menu.setIcon(o.optString("icon"));
			menu.setKey(o.optString("key"));
			menu.setHidden(o.optBoolean("hidden"));
			menu.setLevel(o.optInt("level"));
			menu.setTimestamp(o.optLong("timestamp"));
			list.add(menu);
		}
		return list;
	}

	public static ArrayList<Advert> parseAdverts(JSONArray arr) {
		ArrayList<Advert> list = new ArrayList<Advert>();
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			if (o == null)
				continue;
			Advert ad = new Advert();
			ad.setId(o.optLong("id"));
			ad.setInfoId(o.optLong("infoId"));
			ad.setTitle(o.optString("title"));
			ad.setImageUrl(o.optString("imageUrl"));
			ad.setUrl(o.optString("url"));
			ad.setLink(o.optString("link"));
			list.add(ad);
		}
		return list;
	}

	public static CompanyInfo parseCompany(JSONObject o) {
		if (o == null)
			return null;
		CompanyInfo c = new CompanyInfo();
		c.setName(o.optString("name"));
		c.setAddress(o.optString("address"));
		// A missing or non-numeric coordinate becomes 0.
		c.setLatitude(o.optDouble("latitude", 0));
		c.setLongitude(o.optDouble("longitude", 0));
		c.setContactInfo(o.optString("contactInfo"));
		c.setImageUrl(o.optString("imageUrl"));
		return c;
	}

	public static Info parseInfo(JSONObject o) {
		if (o == null)
			return null;
		Info info = new Info();
		info.setInfoId(o.optLong("id"));
		info.setTitle(o.optString("title"));
		info.setSummary(o.optString("summary"));
		info.setAuthor(o.optString("author"));
		info.setDate(o.optString("date"));
		info.setThumbnail(o.optString("thumbnail"));
		info.setLink(o.optString("link"));
		// The update time is taken from the "sortTop" field.
		info.setUpdateTime(o.optLong("sortTop"));
		JSONArray tags = o.optJSONArray("tags");
		// Tags are appended, in array order, to the tag list the new Info already holds.
		for (int i = 0; tags != null && i < tags.length(); i++)
			info.getTags().add(tags.optString(i));
		return info;
	}

	public static ArrayList<Info> parseInfos(JSONArray arr) {
		ArrayList<Info> list = new ArrayList<Info>();
		for (int i = 0; arr != null && i < arr.length(); i++) {
			Info info = parseInfo(arr.optJSONObject(i));
			if (info != null)
				list.add(info);
		}
		return list;
	}
}
