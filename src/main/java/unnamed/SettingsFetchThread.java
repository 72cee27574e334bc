/*
 * Fetches settings on a background thread by posting the base request parameters to the settings
 * URL. It extracts the settings string, saves it in the application, and sends it to the handler
 * as message 209. On a JSON parse failure nothing is saved and no message is sent, so the handler
 * receives nothing for that request.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.enterprise.EnterpriseApplacation;

import org.json.JSONException;

public class SettingsFetchThread extends Thread{
	
	private Activity activity;
	private Handler handler;
	private EnterpriseApplacation app;
	
	public SettingsFetchThread(Activity activity, Handler handler){
		this.activity = activity;
		this.handler = handler;
		// The application is looked up in the constructor, on the creating thread, before run
		// starts.
		this.app = (EnterpriseApplacation) this.activity.getApplication();
	}
	
	public void run() {
	    String postParams = RequestParams.encode(RequestParams.buildBase(activity));
	    String respStr = NetworkUtils.getInstance().request(ApiUrls.SETTINGS_URL, postParams);
	    try {
	      // respStr is reused: after this line it holds the extracted settings rather than the raw
	      // reply.
	      respStr = JsonParser.extractSettings(JsonParser.parse(respStr));
	      app.saveSettings(respStr);
	      Message msg = handler.obtainMessage();
	      msg.what = HANDLE_SETTINGS;
	      msg.obj = respStr;
	      msg.sendToTarget();
	      
	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
	  }
	
	private static final int HANDLE_SETTINGS = 209;
}
