package unnamed;

import android.content.Context;
import android.os.Handler;

import com.enterprise.bean.Menu;

import java.util.ArrayList;

/**
 * 获取子菜单, caches them: 206 with the list; 406 on failure.
 */
public class SubMenuFetchThread extends Thread {
	private Context context;
	private Handler handler;
	private int menuId;

	public SubMenuFetchThread(Context context, Handler handler, int menuId) {
		this.context = context;
		this.handler = handler;
		this.menuId = menuId;
	}

	@Override
	public void run() {
		try {
			ArrayList<Menu> list = JsonParser.parseMenus(NetworkUtils.post(context, ApiUrls.SUB_MENUS_URL,
					"menuId", String.valueOf(menuId)).getJSONArray("menus"));
			FavoriteDao.getInstance(context).saveSubMenus(menuId, list);
			handler.obtainMessage(206, list).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(406);
		}
	}
}
