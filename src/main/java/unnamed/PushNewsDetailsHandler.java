/*
 * Handles results for the push news details screen. Message 204 carries the loaded Info. The Info
 * is stored on the activity, and the web view is allowed network images and plugins and given the
 * activity's chrome client. It then loads the URL taken from the info's thumbnail field. Message
 * 404 hides the progress bar and shows a not-found toast, but only when a progress bar exists.
 * Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.enterprise.activity.PushNewsDetailsActivity;
import com.enterprise.bean.Info;

public class PushNewsDetailsHandler extends Handler {
    final PushNewsDetailsActivity activity;

    public PushNewsDetailsHandler(PushNewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 204:
                PushNewsDetailsActivity.setInfo(activity, (Info)msg.obj);
                PushNewsDetailsActivity.getWebView(activity).getSettings().setBlockNetworkImage(false);
                PushNewsDetailsActivity.getWebView(activity).getSettings().setPluginsEnabled(true);
                PushNewsDetailsActivity.getWebView(activity).setWebChromeClient(PushNewsDetailsActivity.getChromeClient(activity));

                PushNewsDetailsActivity.getWebView(activity).getSettings().setPluginState(WebSettings.PluginState.ON);

                // The URL is read back from the activity after setInfo, so the Info sent in
                // msg.obj must not be null.
                PushNewsDetailsActivity.getWebView(activity).loadUrl(PushNewsDetailsActivity.getInfo(activity).getThumbnail());
                break;
            case 404:
                if (PushNewsDetailsActivity.getProgressBar(activity) != null) {
                    PushNewsDetailsActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
                    Toast.makeText(activity,"没有找到该新闻",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
