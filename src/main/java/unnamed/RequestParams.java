package unnamed;

import android.content.Context;

import com.enterprise.EnterpriseApplacation;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数: the base params every request carries, and form encoding.
 */
public class RequestParams {

	public static HashMap<String, String> buildBase(Context context) {
		EnterpriseApplacation app = (EnterpriseApplacation) context.getApplicationContext();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("companyId", app.getGuidePageSource().getCompanyId());
		params.put("versionCode", String.valueOf(app.getVersionCode()));
		params.put("screenWidth", String.valueOf(ApiUrls.screenWidth));
		return params;
	}

	public static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
