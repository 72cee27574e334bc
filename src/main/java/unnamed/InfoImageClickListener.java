/*
 * Opens ShowBigImageActivity from an image tap. It passes the fragment's image URL list and the
 * tapped image index, plus share text built from the Info at the fragment's pager position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.enterprise.activity.ShowBigImageActivity;
import com.enterprise.bean.Info;
import com.enterprise.fragment.InfoImageFragment;

public class InfoImageClickListener implements View.OnClickListener{
	
	public InfoImageClickListener(InfoImageFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
	    Intent intent = new Intent(fragment.getActivity(),
	            ShowBigImageActivity.class);
	    intent.putStringArrayListExtra("image_picurls",
	            InfoImageFragment.getImageUrls(fragment));
	    intent.putExtra("image_index", InfoImageFragment.getImageIndex(fragment));
	    // The Info comes from the pager index, not the image index, so the share text describes
	    // the current page. The text is the title and thumbnail joined by a newline.
	    Info info = InfoImageFragment.getListener(fragment).getInfoAt(InfoImageFragment.getPagerIndex(fragment));
	    intent.putExtra("info_share_content", info.getTitle() + "\n" + info.getThumbnail());
	    fragment.getActivity().startActivity(intent);
	}

	final InfoImageFragment fragment;
}
