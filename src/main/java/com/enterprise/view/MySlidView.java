/*
 * Touch strip that finishes the map page through stopAndFinish once a drag moves far enough
 * sideways.
 */
package com.enterprise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.enterprise.activity.MMapActivity;

/**
 * 地图页边上的滑动关闭条：按住它水平滑过屏幕宽度的三分之一即关闭地图页
 */
public class MySlidView extends FrameLayout {
	private MMapActivity activity;
	private float downX;

	public MySlidView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActivity(MMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			// Consuming DOWN makes this view receive the following MOVE and UP events.
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Either direction counts: a 1080 px wide screen needs over 360 px. isFinishing stops
			// repeat calls on later moves.
			if (activity != null && !activity.isFinishing() && Math.abs(event.getX() - downX) > getResources().getDisplayMetrics().widthPixels / 3) {
				activity.stopAndFinish();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
