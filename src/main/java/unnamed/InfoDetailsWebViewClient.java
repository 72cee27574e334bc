/*
 * Web view client for the detail page that finishes the page once it has loaded. It re-enables
 * network images, runs the fragment's image-click and tel scripts, and hides the progress bar. It
 * also intercepts links that contain tel: and sends them to the dialer.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.enterprise.fragment.InfoDetailsPageFragment;
import com.umeng.socom.Log;

public class InfoDetailsWebViewClient extends WebViewClient{

	public InfoDetailsWebViewClient(InfoDetailsPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Network images are allowed only once loading has finished.
		view.getSettings().setBlockNetworkImage(false);
        // The scripts run after the page has finished loading so they act on its content.
        InfoDetailsPageFragment.runImageClickScript(fragment);
        InfoDetailsPageFragment.runCallTelScript(fragment);
        // The progress bar may be absent, so it is hidden only when the fragment has one.
        if(InfoDetailsPageFragment.getProgressBar(fragment) != null){
        	InfoDetailsPageFragment.getProgressBar(fragment).setVisibility(View.GONE);
        }
	}
	
	// tel: links open the dialer; other links go to the default handling
    @Override 
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	Log.d("shouldOverrideUrlLoading", "url : " + url);
    	boolean isOverride = false;
    	// The check matches tel: anywhere in the URL, not only as its scheme, so any such link
    	// opens the dialer and is reported as handled.
    	if(!TextUtils.isEmpty(url) && url.contains("tel:")){
    		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));  
            fragment.startActivity(intent);  
            isOverride = true;
    	}else{
    		// Other URLs get the base class result, which by default lets the web view load the
    		// page itself.
    		isOverride = super.shouldOverrideUrlLoading(view, url);
    	}
        return isOverride;
    } 
	
	final InfoDetailsPageFragment fragment;
}
