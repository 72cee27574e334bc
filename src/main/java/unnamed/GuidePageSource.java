/*
 * Keeps the server-sent app settings as a JSONObject, loaded from preferences at construction.
 * saveSettings persists new text for later launches and reloads it. Missing or malformed JSON
 * gives an empty object, so the getters fall back to their defaults. The company id comes from a
 * string resource, not from the settings.
 */
package unnamed;

import android.content.Context;

import com.enterprise.R;

import org.json.JSONObject;

/**
 * 应用设置：引导页数量、公司编号等
 */
public class GuidePageSource {
	private static final String KEY_SETTINGS = "app_settings";
	private Context context;
	private JSONObject settings;

	public GuidePageSource(Context context) {
		this.context = context;
		load(new PreferenceHelper(context).getString(KEY_SETTINGS, null));
	}

	/** 保存服务器下发的设置，下次启动仍有效 */
	public void saveSettings(String json) {
		new PreferenceHelper(context).putString(KEY_SETTINGS, json);
		load(json);
	}

	private void load(String json) {
		try {
			// Null or malformed text throws and is replaced by an empty object, so settings is
			// never null.
			settings = new JSONObject(json);
		} catch (Exception e) {
			settings = new JSONObject();
		}
	}

	/** 设置项的文字，没有时为空串 */
	public String getSetting(String key) {
		return settings.optString(key);
	}

	public int getGuidePageCount() {
		// Gives 5 pages when the key is absent or not a number.
		return settings.optInt("guidePageCount", 5);
	}

	public String getCompanyId() {
		return context.getString(R.string.company_id);
	}
}
