/*
 * Supplies a ViewPager with advert banner fragments and also acts as the pager's touch listener,
 * rescheduling message 500 on the handler passed in. setAdverts and clear replace the shared
 * advert list and notify the pager. getCount reports Integer.MAX_VALUE for any non-empty list, so
 * paging never reaches an end. getItem wraps each page position back into the list.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;
import android.view.View;

import com.enterprise.bean.Advert;
import com.enterprise.fragment.ADBannerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告展示ViewPager的Adapter.
 */
public class AdvertBannerPagerAdapter extends FragmentStatePagerAdapter implements View.OnTouchListener {
    private Handler handler;
    private ArrayList<Advert> advertList;

    public AdvertBannerPagerAdapter(FragmentManager fm, Handler handler) {
        super(fm);
        this.handler = handler;
        advertList = new ArrayList<Advert>();
    }

    public void clear() {
        if (advertList != null) {
            advertList.clear();
        }
        notifyDataSetChanged();
    }

    public void setAdverts(List<Advert> list) {
        // Clearing first means a null or empty argument leaves the pager with no pages, not the
        // previous adverts.
        advertList.clear();
        if (list != null && list.size() != 0) {
            advertList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getAdvertCount() {
        return advertList == null ? 0 : advertList.size();
    }

    @Override
    public int getCount() {
        // An empty list yields zero pages, so getItem is never asked for a position while its
        // modulo would divide by zero.
        return advertList == null || advertList.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Fragment getItem(int position) {
        // Maps the page position onto the list. With 3 adverts, position 7 gives index 7 % 3 = 1.
        // Each fragment receives the whole list plus that index.
        return ADBannerFragment.newInstance(advertList, position % advertList.size());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch drops pending message 500; lifting the finger or a cancel posts it again after 5 seconds.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.sendEmptyMessageDelayed(500, 5000L);
                break;
            default:
                handler.removeMessages(500);
                break;
        }
        // Returning false leaves the event unconsumed, so the pager still handles the swipe
        // itself.
        return false;
    }
}
