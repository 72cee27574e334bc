/*
 * Exposes openImage to page script through @JavascriptInterface once the object is added to a web
 * view. Each call starts ShowWebImageActivity on the stored context, with the given path passed as
 * the "image" extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.enterprise.activity.PushNewsDetailsActivity;
import com.enterprise.activity.ShowWebImageActivity;

/**
 * The page's imagelistner object: a tapped image opens in ShowWebImageActivity.
 */
public class PushNewsOpenImageInterface {
    final PushNewsDetailsActivity activity;
    private Context context;

    public PushNewsOpenImageInterface(PushNewsDetailsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @JavascriptInterface
    public void openImage(String path) {
        Intent intent = new Intent(context, ShowWebImageActivity.class);
        intent.putExtra("image", path);
        context.startActivity(intent);
    }
}
