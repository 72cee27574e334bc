/*
 * Fetches the config on a background thread by posting the base request parameters to the config
 * URL. It parses the JSON reply and sends the result to the given handler as message 900. A reply
 * that fails to parse still sends the message, with a null obj, so the receiver must check for
 * null.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

public class ConfigFetchThread extends Thread{
	private Activity activity;
	private Handler handler;
	
	public ConfigFetchThread(Activity activity, Handler handler){
		this.handler = handler;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		String requestParams = RequestParams.encode(RequestParams.buildBase(activity));
		String respStr = NetworkUtils.getInstance().request(ApiUrls.CONFIG_URL, requestParams);
		Message msg = handler.obtainMessage();
		msg.what = HANDLE_CONFIG_RESULT;
		try {
			msg.obj = JsonParser.parseConfig(JsonParser.parse(respStr));
		} catch (JSONException e) {
			e.printStackTrace();
			msg.obj = null;
		}
		msg.sendToTarget();
	}
	
	private static final int HANDLE_CONFIG_RESULT = 900;
}
