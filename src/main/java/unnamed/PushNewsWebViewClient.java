/*
 * Web view client for push news details. When a page finishes, it unblocks network images, runs
 * the activity's image-click and phone-link scripts, then hides the progress bar if one exists.
 * Any URL containing "tel:" opens the dialer instead of loading, and every other URL is left to
 * the default WebViewClient decision.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.enterprise.activity.PushNewsDetailsActivity;

public class PushNewsWebViewClient extends WebViewClient {
    final PushNewsDetailsActivity activity;

    public PushNewsWebViewClient(PushNewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.getSettings().setBlockNetworkImage(false);
        PushNewsDetailsActivity.runImageClickScript(activity);
        PushNewsDetailsActivity.runPhoneLinkScript(activity);
        if (PushNewsDetailsActivity.getProgressBar(activity) != null) {
            PushNewsDetailsActivity.getProgressBar(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True tells the web view this URL was handled here, so a tel link is not loaded into the
        // page.
        boolean handled = true;
        if (!TextUtils.isEmpty(url) && url.contains("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
            activity.startActivity(intent);
        } else {
            handled = super.shouldOverrideUrlLoading(view, url);
        }
        return handled;
    }

}
