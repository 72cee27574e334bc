/*
 * Runnable that ends the pull-to-refresh state of SearchResultActivity's list view. It holds only
 * the activity and fetches the list view when it runs, so the view must exist by then.
 */
package unnamed;

import com.enterprise.activity.SearchResultActivity;

/**
 * 搜索结果刷新任务.
 */
public class SearchResultRefreshTask implements Runnable {
    final SearchResultActivity activity;

    public SearchResultRefreshTask(SearchResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Ends the list's refresh; posted by stopRefreshWithDelay.
     */
    @Override
    public void run() {
        SearchResultActivity.getListView(activity).onRefreshComplete();
    }
}
