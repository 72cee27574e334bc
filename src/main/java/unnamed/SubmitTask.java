package unnamed;

import android.app.Activity;
import android.os.Handler;

import java.util.HashMap;

/**
 * 提交意见反馈: 205 on success, 405 on failure.
 */
public class SubmitTask extends Thread {
	private Activity activity;
	private Handler handler;
	private HashMap<String, String> params;

	public SubmitTask(Activity activity, Handler handler, HashMap<String, String> params) {
		this.activity = activity;
		this.handler = handler;
		this.params = params;
	}

	@Override
	public void run() {
		boolean ok = false;
		try {
			String resp = NetworkUtils.getInstance().request(ApiUrls.FEEDBACK_URL, RequestParams.encode(params));
			ok = JsonParser.parse(resp).optBoolean("success");
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(ok ? 205 : 405);
	}
}
