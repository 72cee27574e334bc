/*
 * Applies detail-page load results on the handler's thread. Message 404 shows an optional text and
 * closes the activity. Message 204 stores the Info on the fragment, loads the Info's thumbnail
 * value as the page URL, hides the offline view, and records the Info in the provider at the page
 * index.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.enterprise.bean.Info;
import com.enterprise.fragment.InfoDetailsPageFragment;

public class InfoDetailsPageHandler extends Handler{

	public InfoDetailsPageHandler(InfoDetailsPageFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
			// Messages that arrive after the activity has gone or begun finishing are dropped,
			// because the toast and view updates need a live activity.
			if(fragment.getActivity() == null || fragment.getActivity().isFinishing()){
				return;
			}
			
			switch(msg.what){
				case 404 :
					if(!TextUtils.isEmpty((String)msg.obj)){
						Toast.makeText(fragment.getActivity(), (String)msg.obj, Toast.LENGTH_SHORT).show();
					}
					fragment.getActivity().finish();
					break;
				case 204 :
					// setInfo must come first: each following step reads the Info back through
					// getInfo.
					InfoDetailsPageFragment.setInfo(fragment, (Info)msg.obj);
					InfoDetailsPageFragment.getWebView(fragment).loadUrl(InfoDetailsPageFragment.getInfo(fragment).getThumbnail());
					InfoDetailsPageFragment.getOfflineView(fragment).setVisibility(View.GONE);
					InfoDetailsPageFragment.getInfoProvider(fragment).putInfo(InfoDetailsPageFragment.getInfo(fragment), 
							InfoDetailsPageFragment.getIndex(fragment));
					int menuId = InfoDetailsPageFragment.getMenuId(fragment);
					// A menu id of -1 skips the repository write, so only the provider receives
					// the Info.
					if(menuId != -1){
						InfoDetailsPageFragment.getRepository(fragment).putInfo(InfoDetailsPageFragment.getInfo(fragment), menuId);
					}
					break;
			}
		}

	final InfoDetailsPageFragment fragment;
}
