package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;

import com.enterprise.fragment.InfoDetailsPageFragment;

public class InfoDetailsChromeClient extends WebChromeClient{

	public InfoDetailsChromeClient(InfoDetailsPageFragment aThis) {
		this.fragment = aThis;
	}

	/**
	 * Only defers to the default WebChromeClient behaviour.
	 */
	@Override
	public void onShowCustomView(View view,
			CustomViewCallback callback) {
		
		super.onShowCustomView(view, callback);
	}
	
	final InfoDetailsPageFragment fragment;
}
