/*
 * Tapping the big image toggles the bar through the fragment's listener, which is looked up again
 * on every click.
 */
package unnamed;

import android.view.View;

import com.enterprise.fragment.InfoBigImageFragment;

public class InfoBigImageClickListener implements View.OnClickListener{

	public InfoBigImageClickListener(InfoBigImageFragment fragment) {
	this.fragment = fragment;
	}
	
	public void onClick(View v) {
		InfoBigImageFragment.getListener(fragment).toggleBar();
	}
	
	final InfoBigImageFragment fragment;
}
