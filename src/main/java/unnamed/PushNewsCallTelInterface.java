package unnamed;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.enterprise.activity.PushNewsDetailsActivity;

/**
 * The page's callTel object: the phone script reports each number it links through showBody.
 */
public class PushNewsCallTelInterface {
    final PushNewsDetailsActivity activity;
    private Context context;

    public PushNewsCallTelInterface(PushNewsDetailsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @JavascriptInterface
    public void showBody(String body) {
    }
}
