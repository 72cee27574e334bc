/*
 * Applies search responses to SearchResultActivity and drops them once the activity is finishing.
 * Message 207 carries a map with "result" and "total". A zero total shows the no-result page.
 * Otherwise the items replace the list, or are appended when arg1 is 1, and the page index
 * advances by 10. Offline is set once the adapter holds the total, which stops the scroll listener
 * from loading more. Message 407 re-enables refreshing. SearchResultScrollListener reads the
 * offline and refreshable flags this handler sets.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.enterprise.activity.SearchResultActivity;
import com.enterprise.bean.Info;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于接收和处理搜索结果
 */
public class SearchResultHandler extends Handler {
    final SearchResultActivity activity;

    public SearchResultHandler(SearchResultActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 207: // 如果结果加载成功
                // The progress bar is hidden even when the response map is null.
                SearchResultActivity.getProgressBar(activity).setVisibility(View.GONE); // 隐藏加载进度条
                HashMap<String, Object> response = (HashMap<String, Object>)msg.obj;
                if (response != null) {
                    ArrayList<Info> infos = (ArrayList<Info>)response.get("result");
                    // -1 means no total is known yet; refresh resets it to -1, so only the first
                    // response of each search records the total.
                    if (SearchResultActivity.getTotalCount(activity) == -1) {
                        SearchResultActivity.setTotalCount(activity, (Integer)response.get("total")); // 记录总数
                    }
                    if (SearchResultActivity.getTotalCount(activity) == 0) {
                        // 显示空页面
                        SearchResultActivity.showNoResult(activity);
                        SearchResultActivity.getEmptyScrollView(activity).setVisibility(View.VISIBLE);
                        SearchResultActivity.getEmptyView(activity).setVisibility(View.INVISIBLE);
                        SearchResultActivity.setOffline(activity, true);
                        SearchResultActivity.setRefreshable(activity, true);
                        SearchResultActivity.stopRefresh(activity);
                        // Leaving the switch here skips the empty-text block below, so a zero
                        // total shows the showNoResult page instead.
                        break;
                    } else {
                        // arg1 1 appends the page; any other value replaces the list.
                        if (msg.arg1 == 1) {
                            // 增量加载
                            SearchResultActivity.getAdapter(activity).appendItems(infos);
                        } else {
                            // 初始加载
                            SearchResultActivity.getAdapter(activity).setItems(infos);
                        }
                        // For example, with a total of 23 and pages of 10, 10 and 3 items, the
                        // count reaches 23 >= 23 after the third response, so offline is set and
                        // scrolling stops loading.
                        if (SearchResultActivity.getTotalCount(activity) != -1
                                && SearchResultActivity.getAdapter(activity).getCount() >= SearchResultActivity
                                        .getTotalCount(activity)) {
                            SearchResultActivity.setOffline(activity, true);
                            Logger.log("CompanyNewsListActivity", "列表读取结束");
                        }
                        // The index grows by 10 per loaded response, so after three pages it is
                        // 30.
                        SearchResultActivity.addPageIndex(activity, 10); // 页码向前推进
                        SearchResultActivity.setRefreshable(activity, true);
                        SearchResultActivity.stopRefresh(activity);// 停止刷新
                    }
                }
                // Reached when the map is null, or when the total is non-zero but the adapter is
                // still empty.
                if (SearchResultActivity.getAdapter(activity).getCount() == 0) {// 返回结果为空
                    String resultText = "没有搜索到符合“" + SearchResultActivity.getKeyword(activity) + "”的结果";
                    SearchResultActivity.getEmptyScrollView(activity).setVisibility(View.VISIBLE);
                    SearchResultActivity.getEmptyTextView(activity).setText(resultText);
                    SearchResultActivity.getEmptyView(activity).setVisibility(View.INVISIBLE);
                }
                break;
            case 407:// 加载失败
                // Refreshable is turned back on so another request can start; offline is left as
                // it was.
                SearchResultActivity.setRefreshable(activity, true);
                SearchResultActivity.stopRefresh(activity);
                // A failed first page hides the loading bar and a pull retries it; after a failed
                // later page, the next scroll triggers the retry.
                if (SearchResultActivity.getPageIndex(activity) == 0) {
                    SearchResultActivity.getProgressBar(activity).setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
