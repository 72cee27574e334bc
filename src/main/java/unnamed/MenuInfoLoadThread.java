package unnamed;

import android.content.Context;
import android.os.Handler;

import com.enterprise.bean.Info;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 加载菜单下的信息(分页), caches the page: 203 with {"result", "total" = infos left after this page}; 403 on failure.
 */
public class MenuInfoLoadThread extends Thread {
	private Context context;
	private Handler handler;
	private int menuId;
	private int start;
	private int size;

	public MenuInfoLoadThread(Context context, Handler handler, int menuId, int start, int size) {
		this.context = context;
		this.handler = handler;
		this.menuId = menuId;
		this.start = start;
		this.size = size;
	}

	@Override
	public void run() {
		try {
			JSONObject response = NetworkUtils.post(context, ApiUrls.MENU_INFOS_URL, "menuId", String.valueOf(menuId),
					"start", String.valueOf(start), "size", String.valueOf(size));
			ArrayList<Info> list = JsonParser.parseInfos(response.optJSONArray("infos"));
			FavoriteDao.getInstance(context).saveMenuInfos(menuId, list, start == 0);
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("result", list);
			data.put("total", Math.max(0, response.getInt("total") - start - list.size()));
			handler.obtainMessage(203, data).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(403);
		}
	}
}
