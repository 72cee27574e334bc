/*
 * Chrome client for the detail page web view. onShowCustomView simply defers to the platform's
 * default handling of custom views.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;

import com.enterprise.fragment.InfoDetailsPageFragment;

public class InfoDetailsChromeClient extends WebChromeClient{

	public InfoDetailsChromeClient(InfoDetailsPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShowCustomView(View view,
			CustomViewCallback callback) {
		
		super.onShowCustomView(view, callback);
	}
	
	final InfoDetailsPageFragment fragment;
}
