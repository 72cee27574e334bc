// Stand-in for the map SDK's MapView: a plain View holding its overlays and controller. It renders no map
// tiles or routes: it draws the items' markers and the shown popups, and hands taps to the overlays.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	final List<PopupOverlay> popups = new ArrayList<PopupOverlay>();
	private float downX, downY;
	private boolean dragged;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Does nothing here, as does onResume; the SDK's MapView pauses and resumes its map rendering
	 * with them.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	/** 释放覆盖物和弹出层 */
	public void destroy() {
		overlays.clear();
		popups.clear();
	}

	/**
	 * Ignored here; in the SDK this shows or hides the map's built-in zoom buttons.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void setDoubleClickZooming(boolean on) {
	}

	/** 视图宽度跨 360000000 >> zoom 微度 (同 MapController.zoomToSpan 的级别) */
	private double pixelsPerE6() {
		return getWidth() / (double) (360000000L >> controller.zoom);
	}

	private Point toPixels(GeoPoint p) {
		GeoPoint c = controller.getCenter();
		return new Point((int) Math.round(getWidth() / 2.0 + (p.getLongitudeE6() - c.getLongitudeE6()) * pixelsPerE6()),
				(int) Math.round(getHeight() / 2.0 - (p.getLatitudeE6() - c.getLatitudeE6()) * pixelsPerE6()));
	}

	private GeoPoint fromPixels(float x, float y) {
		GeoPoint c = controller.getCenter();
		return new GeoPoint((int) Math.round(c.getLatitudeE6() - (y - getHeight() / 2.0) / pixelsPerE6()),
				(int) Math.round(c.getLongitudeE6() + (x - getWidth() / 2.0) / pixelsPerE6()));
	}

	/** 图标底边中点落在该点上 */
	private Rect markerBounds(Drawable marker, GeoPoint p) {
		Point at = toPixels(p);
		int w = marker.getIntrinsicWidth();
		return new Rect(at.x - w / 2, at.y - marker.getIntrinsicHeight(), at.x - w / 2 + w, at.y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : overlays)
			if (overlay instanceof ItemizedOverlay && ((ItemizedOverlay<?>) overlay).marker != null) {
				ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlay;
				for (OverlayItem item : items.items) {
					items.marker.setBounds(markerBounds(items.marker, item.getPoint()));
					items.marker.draw(canvas);
				}
			}
		for (PopupOverlay popup : popups)
			if (popup.isShowing()) {
				Point at = toPixels(popup.point);
				int width = 0;
				for (Bitmap b : popup.bitmaps)
					width += b.getWidth();
				int x = at.x - width / 2;
				for (Bitmap b : popup.bitmaps) {
					canvas.drawBitmap(b, x, at.y - popup.yOffset - b.getHeight(), null);
					x += b.getWidth();
				}
			}
	}

	/** 不拖动的一次点按是点击 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged |= Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragged)
				tap(event.getX(), event.getY());
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** 点中图标交给其图层的 onTap(index), 上层优先; 否则每个图层收到所点的位置 */
	private void tap(float x, float y) {
		for (int o = overlays.size() - 1; o >= 0; o--)
			if (overlays.get(o) instanceof ItemizedOverlay && ((ItemizedOverlay<?>) overlays.get(o)).marker != null) {
				ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlays.get(o);
				for (int i = 0; i < items.items.size(); i++)
					if (markerBounds(items.marker, items.getItem(i).getPoint()).contains((int) x, (int) y)) {
						items.onTap(i);
						return;
					}
			}
		GeoPoint point = fromPixels(x, y);
		for (Overlay overlay : new ArrayList<Overlay>(overlays))
			if (overlay instanceof ItemizedOverlay)
				((ItemizedOverlay<?>) overlay).onTap(point, this);
	}
}
