/*
 * Builds one InfoBigImageFragment per image URL held by ShowBigImageActivity, passing the
 * activity's callback to each. The count is read from the activity on every call, so a null URL
 * list gives zero pages and getItem is never asked. The pager must be notified when the list
 * changes.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.enterprise.activity.ShowBigImageActivity;
import com.enterprise.fragment.InfoBigImageFragment;

/**
 * 大图浏览ViewPager的Adapter.
 */
public class ShowBigImagePagerAdapter extends FragmentStatePagerAdapter {
    final ShowBigImageActivity activity;

    public ShowBigImagePagerAdapter(ShowBigImageActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return ShowBigImageActivity.getImageUrls(activity) == null ? 0 : ShowBigImageActivity.getImageUrls(activity).size();
    }

    @Override
    public Fragment getItem(int position) {
        return InfoBigImageFragment.newInstance(ShowBigImageActivity.getImageUrls(activity).get(position),
                ShowBigImageActivity.getCallback(activity));
    }
}
