/*
 * Draws one dot per page in a centered row, with the current page in opaque white and the rest in
 * half-transparent white. setCount and setMode change the size, so they re-measure and redraw.
 * setCurrentPosition only redraws.
 */
package com.enterprise.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分页索引器：每页一个圆点，当前页高亮
 */
public class ViewPagerIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count;
	private int current;
	/** 1：功能介绍页样式（大圆点） */
	private int mode;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public int getCount() {
		return count;
	}

	public void setCurrentPosition(int position) {
		current = position;
		invalidate();
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
		invalidate();
	}

	/**
	 * Dot radius in pixels: 5 dp in mode 1, otherwise 3 dp. For example, density 2 in mode 1 gives
	 * 10 px.
	 */
	private float radius() {
		return (mode == 1 ? 5 : 3) * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float r = radius();
		// Each dot takes 4 radii of width (2r diameter plus a 2r gap), so 5 dots at r = 6 ask for
		// 120 px by 24 px, subject to the parent's spec.
		setMeasuredDimension(resolveSize((int) (count * 4 * r), widthMeasureSpec),
				resolveSize((int) (4 * r), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius();
		// The row is (4·count − 2)·r wide because the last gap is dropped. Half the leftover width
		// plus r gives the first centre: width 200, 5 dots, r 6 gives (200 − 108)/2 + 6 = 52.
		float x = (getWidth() - (count * 4 - 2) * r) / 2 + r;
		for (int i = 0; i < count; i++, x += 4 * r) {
			// A current value outside 0..count−1 leaves every dot dimmed.
			paint.setColor(i == current ? 0xffffffff : 0x80ffffff);
			canvas.drawCircle(x, getHeight() / 2f, r, paint);
		}
	}
}
