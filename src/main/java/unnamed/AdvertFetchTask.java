/*
 * Background thread that posts for the home adverts and parses the "adverts" array. When at least
 * one advert comes back, it stores the list on the application and then signals the handler.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.enterprise.EnterpriseApplacation;
import com.enterprise.bean.Advert;

import java.util.ArrayList;

/**
 * 获取首页广告: 202 when adverts arrived (stored in the application), otherwise 402.
 */
public class AdvertFetchTask extends Thread {
	private Activity activity;
	private Handler handler;

	public AdvertFetchTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		ArrayList<Advert> list = null;
		try {
			// Any exception from the request or parsing leaves list null, which counts as failure
			// below.
			list = JsonParser.parseAdverts(NetworkUtils.post(activity, ApiUrls.ADVERTS_URL).optJSONArray("adverts"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty list also gives 402, so the application's advert list is only ever replaced by
		// a non-empty one.
		if (list != null && list.size() > 0) {
			((EnterpriseApplacation) activity.getApplication()).setAdvertList(list);
			handler.sendEmptyMessage(202);
		} else {
			handler.sendEmptyMessage(402);
		}
	}
}
