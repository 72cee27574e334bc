package unnamed;

import android.widget.AbsListView;

import com.enterprise.activity.SearchResultActivity;
import com.enterprise.view.PullToRefreshListViewReplace;

/**
 * 搜索列表滚动监听器.
 */
public class SearchResultScrollListener implements AbsListView.OnScrollListener, RefreshCallback {
    final SearchResultActivity activity;
    private PullToRefreshListViewReplace listView;

    public SearchResultScrollListener(SearchResultActivity activity,
            PullToRefreshListViewReplace listView) {
        this.activity = activity;
        this.listView = listView;
    }

    /**
     * Resets paging so the next 207 response records a fresh total and loading can resume.
     */
    @Override
    public void onRefresh() {
        // 用户主动触发的刷新
        SearchResultActivity.setPageNumber(activity, 0);
        SearchResultActivity.setSelectedPosition(activity, -1);
        SearchResultActivity.setOffline(activity, false);
        SearchResultActivity.triggerSearch(activity);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Scroll events are forwarded so the pull-to-refresh list still receives them.
        listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        listView.onScrollStateChanged(view, scrollState);
        if (SearchResultActivity.getResultList(activity).getCount() == 0) {
            return;
        }
        // Loads the next page when the last visible row is within 5 of the end, e.g. 20 rows with
        // row 15 visible, unless loading is finished or not yet allowed.
        if (SearchResultActivity.getResultList(activity).getLastVisiblePosition() >= SearchResultActivity.getResultList(activity).getCount() - 5
                && !SearchResultActivity.isOffline(activity) && SearchResultActivity.canRefresh(activity)) {
            SearchResultActivity.triggerSearch(activity);
        }
    }
}
