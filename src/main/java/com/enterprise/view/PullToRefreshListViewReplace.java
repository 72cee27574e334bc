/*
 * ListView with pull-to-refresh: dispatchTouchEvent tracks drags that start with the list at its
 * top and opens a separate header view, which the page places above the list, by changing its top
 * padding. States run DONE, PULL, RELEASE, REFRESHING; releasing past the threshold calls the
 * Refreshable, and the header stays open until onRefreshComplete.
 */
package com.enterprise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.enterprise.R;

import unnamed.Refreshable;

/**
 * 下拉刷新列表。头部视图由页面放在列表上方，列表在顶部下拉时通过内边距展开它
 */
public class PullToRefreshListViewReplace extends ListView implements AbsListView.OnScrollListener {
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	private View headerLayout;
	private ProgressBar progressBar;
	private TextView tipText;
	private int headerHeight;
	/** 下拉超过此距离松开即刷新 */
	private int threshold;
	private int state = DONE;
	private float startY;
	private boolean tracking;
	private Refreshable refreshCallback;
	/** 滚动回调报告的第一个可见行 */
	private int firstItemIndex;

	public PullToRefreshListViewReplace(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerLayout = LayoutInflater.from(context).inflate(R.layout.pull_refresh_header, null);
		progressBar = (ProgressBar) headerLayout.findViewById(R.id.pull_refresh_progress);
		tipText = (TextView) headerLayout.findViewById(R.id.pull_refresh_text);
		// measure(0, 0) is an unspecified measure, giving the header's natural height, which is
		// used to hide it.
		headerLayout.measure(0, 0);
		headerHeight = headerLayout.getMeasuredHeight();
		// 60 dp in pixels; for example, density 2 gives 120.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		setState(DONE, 0);
		// Registers itself; a page that sets its own listener replaces this one.
		setOnScrollListener(this);
	}

	public View getHeaderLayout() {
		return headerLayout;
	}

	public void setRefreshCallback(Refreshable refreshCallback) {
		this.refreshCallback = refreshCallback;
	}

	public void setListAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		setState(DONE, 0);
	}

	private boolean isAtTop() {
		// At top means first row index 0 and that row not scrolled up; an empty list counts as at
		// top.
		return firstItemIndex == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	/** pull 为下拉距离（仅 PULL、RELEASE 状态使用） */
	private void setState(int newState, int pull) {
		state = newState;
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		tipText.setText(state == RELEASE ? "松开刷新" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
		// Padding hides the header: DONE gives -headerHeight, REFRESHING 0, a drag pull -
		// headerHeight; with height 100 and pull 40, padding -60 shows 40 px.
		int top = state == DONE ? -headerHeight : state == REFRESHING ? 0 : pull - headerHeight;
		headerLayout.setPadding(0, top, 0, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a drag that starts at the top can open the header.
			tracking = isAtTop();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING) {
				break;
			}
			if (!tracking) {
				// A drag that began mid-list restarts here once the list reaches the top,
				// measuring from that point.
				tracking = isAtTop();
				startY = ev.getY();
				break;
			}
			// Half the finger travel: a 300 px drag gives 150, past a 120 px threshold, so
			// RELEASE.
			int pull = (int) (ev.getY() - startY) / 2;
			if (pull > 0) {
				setState(pull > threshold ? RELEASE : PULL, pull);
			} else {
				// 手指回到起点以上：收起头部，下次移动时重新判断是否在顶部
				tracking = false;
				if (state != DONE) {
					setState(DONE, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			// CANCEL is handled like UP.
			if (state == RELEASE) {
				setState(REFRESHING, 0);
				if (refreshCallback != null) {
					refreshCallback.refresh();
				}
			} else if (state == PULL) {
				setState(DONE, 0);
			}
			break;
		}
		// Always passed on, so the list still scrolls normally during a pull.
		return super.dispatchTouchEvent(ev);
	}

	/** 页面自设滚动监听器时须转发到这里 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
