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
     * Runnable wrapper so the list's startRefresh can be posted instead of called directly.
     */
    @Override
    public void run() {
        SearchResultActivity.getResultList(activity).startRefresh();
    }
}
