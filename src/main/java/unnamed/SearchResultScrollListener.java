/*
 * Scroll listener and Refreshable for the search list. Every scroll callback is passed on to the
 * pull-to-refresh list view. A refresh restarts the search from page index 0 with an unknown total
 * of -1 and offline cleared. After each scroll state change, it loads the next page once the last
 * visible row is within five of the end, but only while offline is false and refreshable is true.
 */
package unnamed;

import android.widget.AbsListView;

import com.enterprise.activity.SearchResultActivity;
import com.enterprise.view.PullToRefreshListViewReplace;

/**
 * 搜索列表滚动监听器.
 */
public class SearchResultScrollListener implements AbsListView.OnScrollListener, Refreshable {
    final SearchResultActivity activity;
    private PullToRefreshListViewReplace listView;

    public SearchResultScrollListener(SearchResultActivity activity,
            PullToRefreshListViewReplace listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void refresh() {
        // 用户主动触发的刷新
        SearchResultActivity.setPageIndex(activity, 0);
        SearchResultActivity.setTotalCount(activity, -1);
        SearchResultActivity.setOffline(activity, false);
        SearchResultActivity.loadResults(activity);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        listView.onScrollStateChanged(view, scrollState);
        // An empty list returns early, so scrolling never triggers a load on its own there.
        if (SearchResultActivity.getListView(activity).getCount() == 0) {
            return;
        }
        // For example, with 40 rows, a last visible position of 35 (40 - 5) or more starts a load.
        if (SearchResultActivity.getListView(activity).getLastVisiblePosition() >= SearchResultActivity.getListView(activity).getCount() - 5
                && !SearchResultActivity.isOffline(activity) && SearchResultActivity.isRefreshable(activity)) {
            SearchResultActivity.loadResults(activity);
        }
    }
}
