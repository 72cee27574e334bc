package unnamed;

import android.app.Activity;
import android.os.Handler;

/**
 * 加载推送的新闻: 204 with the Info; 404 when not found or failed.
 */
public class PushNewsLoadThread extends Thread {
	private Activity activity;
	private Handler handler;
	private long newsId;

	public PushNewsLoadThread(Activity activity, Handler handler, long newsId) {
		this.activity = activity;
		this.handler = handler;
		this.newsId = newsId;
	}

	@Override
	public void run() {
		try {
			handler.obtainMessage(204, InfoLoadThread.load(activity, newsId)).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(404);
		}
	}
}
