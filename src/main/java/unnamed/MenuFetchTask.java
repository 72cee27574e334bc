/*
 * Background thread that fetches the menu array and stores the parsed menus on the application. It
 * then caches the raw array text through FavoriteDao and sends 201; any exception sends 401.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.enterprise.EnterpriseApplacation;

import org.json.JSONArray;

/**
 * 获取首页菜单: caches the menu JSON, stores the menus in the application; 201, or 401 on failure.
 */
public class MenuFetchTask extends Thread {
	private Activity activity;
	private Handler handler;

	public MenuFetchTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			JSONArray menus = NetworkUtils.post(activity, ApiUrls.MENUS_URL).getJSONArray("menus");
			EnterpriseApplacation app = (EnterpriseApplacation) activity.getApplication();
			// Parsing comes before caching, so an entry that makes parseMenus throw leaves the
			// previously cached JSON in place.
			app.setMenuList(JsonParser.parseMenus(menus));
			FavoriteDao.getInstance(activity).saveMenuJson(menus.toString());
			handler.sendEmptyMessage(201);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(401);
		}
	}
}
