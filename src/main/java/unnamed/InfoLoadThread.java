/*
 * Background thread that posts the info id to the info endpoint and parses the "info" object. It
 * sends the result to the handler as message 204; any exception sends 404 with a not-found text
 * instead.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.enterprise.bean.Info;

/**
 * 按id加载信息: 204 with the Info; 404 (obj: message) when not found or failed.
 */
public class InfoLoadThread extends Thread {
	private Context context;
	private Handler handler;
	private long infoId;

	public InfoLoadThread(Context context, Handler handler, long infoId) {
		this.context = context;
		this.handler = handler;
		this.infoId = infoId;
	}

	@Override
	public void run() {
		try {
			// A response without an "info" object throws in getJSONObject and ends in 404.
			handler.obtainMessage(204, load(context, infoId)).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(404, "没有找到该信息").sendToTarget();
		}
	}

	static Info load(Context context, long id) throws Exception {
		return JsonParser.parseInfo(NetworkUtils.post(context, ApiUrls.INFO_URL, "id", String.valueOf(id)).getJSONObject("info"));
	}
}
