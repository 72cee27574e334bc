/*
 * Background thread that fetches the company info, saves it in FavoriteDao and on the application,
 * and sends it as message 999. When the fetch or parse fails, it first sends 400 and then 999 with
 * the cached company, which is null if none was ever saved.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.enterprise.EnterpriseApplacation;

/**
 * 获取公司信息: 999 with the fetched company; on failure 400, then 999 with the cached one (or null).
 */
public class MapDataLoader extends Thread {
	private Activity activity;
	private Handler handler;

	public MapDataLoader(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		FavoriteDao dao = FavoriteDao.getInstance(activity);
		CompanyInfo company = null;
		try {
			company = JsonParser.parseCompany(NetworkUtils.post(activity, ApiUrls.COMPANY_URL).getJSONObject("company"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getJSONObject throws when "company" is missing, so null here means the request or parse
		// failed.
		if (company != null) {
			dao.saveCompanyInfo(company);
			((EnterpriseApplacation) activity.getApplication()).setCompanyInfo(company);
		} else {
			handler.sendEmptyMessage(400);
			company = dao.getCompanyInfo();
		}
		// 999 is sent on both paths, so the handler always receives a company or null, after any
		// 400.
		handler.obtainMessage(999, company).sendToTarget();
	}
}
