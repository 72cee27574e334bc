package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 搜索: 207 with {"result", "total"}, arg1 = 1 when appending (start > 0); 407 on failure.
 */
public class SearchResultThread extends Thread {
	private Activity activity;
	private Handler handler;
	private String keyword;
	private int start;
	private int size;

	public SearchResultThread(Activity activity, Handler handler, String keyword, int start, int size) {
		this.activity = activity;
		this.handler = handler;
		this.keyword = keyword;
		this.start = start;
		this.size = size;
	}

	@Override
	public void run() {
		try {
			JSONObject response = NetworkUtils.post(activity, ApiUrls.SEARCH_URL, "keyword", keyword,
					"start", String.valueOf(start), "size", String.valueOf(size));
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("result", JsonParser.parseInfos(response.optJSONArray("infos")));
			data.put("total", response.getInt("total"));
			Message msg = handler.obtainMessage(207, data);
			msg.arg1 = start > 0 ? 1 : 0;
			msg.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(407);
		}
	}
}
