/*
 * Chrome client installed on the push news web view. Showing a custom view just passes the view
 * and callback to the default WebChromeClient behaviour.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;

import com.enterprise.activity.PushNewsDetailsActivity;

public class PushNewsChromeClient extends WebChromeClient {

    final PushNewsDetailsActivity activity;

    public PushNewsChromeClient(PushNewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }
}
