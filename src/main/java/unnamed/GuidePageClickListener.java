/*
 * Lets a guide page end the guide. The flag is read from the fragment at each click, and the cast
 * requires the fragment to be attached to a UserGuidePageActivity at that moment.
 */
package unnamed;

import android.view.View;

import com.enterprise.activity.UserGuidePageActivity;
import com.enterprise.fragment.GuidePageFragment;

/**
 * Hands the fragment's enter-page flag to the hosting guide activity.
 */
public class GuidePageClickListener implements View.OnClickListener{

	public GuidePageClickListener(GuidePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		((UserGuidePageActivity) fragment.getActivity()).finishGuide(GuidePageFragment.getEnterPageFlag(fragment));
	}

	final GuidePageFragment fragment;
}
