/*
 * Base page for the app's activities: onCreate sets the context aliases and an image loader, and
 * initBase wires the shared header back button to onClick. Subclasses here that override onClick
 * call super first, so the back button keeps working. Every touch event passes through an optional
 * swipe detector before normal dispatch, and a clear rightward swipe finishes the page.
 */
package com.enterprise.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.enterprise.R;

import java.util.List;

import unnamed.BitmapUtils;
import unnamed.ScreenUtils;

/**
 * 所有页面的基类：图片加载器、返回按钮、网络不可用提示及右滑返回
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	public Context context;
	/** 类型为 FragmentActivity：ShowWebImageActivity 取其 getSupportFragmentManager() */
	public FragmentActivity activity;
	public Activity currentActivity;
	public BitmapUtils imageLoader;
	/** 应用是否处于前台 */
	public boolean appOnForeground = true;
	/** 右滑返回手势，null 表示关闭 */
	private GestureDetector swipeDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All three fields refer to this same activity.
		context = currentActivity = activity = this;
		// The longer of screen width and height is passed, so the value is the same in either
		// orientation.
		imageLoader = new BitmapUtils(this, Math.max(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this)));
		imageLoader.setLoadingImage(R.drawable.default_icon);
	}

	public BitmapUtils getImageLoader() {
		return imageLoader;
	}

	/**
	 * 本应用进程是否为前台进程
	 */
	public boolean isAppOnForeground() {
		List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
		// getRunningAppProcesses may return null; that case counts as not in the foreground.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// A match needs both this package's process name and foreground importance.
				if (process.processName.equals(getPackageName())
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 绑定通用的返回按钮
	 */
	public void initBase() {
		View back = findViewById(R.id.shared_header_back);
		// Layouts without the shared header just skip the binding.
		if (back != null) {
			back.setOnClickListener(this);
		}
	}

	/**
	 * 网络不可用对话框，"设置"打开系统网络设置
	 */
	public void showNetworkError() {
		new AlertDialog.Builder(this).setTitle("网络不可用")
				.setMessage("当前网络不可用，是否设置网络？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 769);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 开启时向右滑动关闭本页面
	 */
	public void setSwipeBackEnabled(boolean enabled) {
		// Disabling drops the detector, so dispatchTouchEvent stops feeding it.
		swipeDetector = enabled ? new GestureDetector(this, new SwipeBackListener()) : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeDetector != null) {
			// The detector's result is ignored and the event always continues to super, so child
			// views still receive it.
			swipeDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.shared_header_back) {
			finish();
		}
	}

	/** 明显水平向右、超过100像素的滑动关闭页面 */
	private class SwipeBackListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return check(e1, e2);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return check(e1, e2);
		}

		private boolean check(MotionEvent e1, MotionEvent e2) {
			// onScroll and onFling can report a null start event; no swipe is judged then.
			if (e1 == null) {
				return false;
			}
			float dx = e2.getX() - e1.getX();
			// Needs over 100 px rightward and more than twice the vertical drift: dx 150 with dy
			// 60 finishes (150 > 120), dy 80 does not (150 < 160). isFinishing keeps repeated
			// onScroll calls from finishing twice.
			if (dx > 100 && dx > 2 * Math.abs(e2.getY() - e1.getY()) && !isFinishing()) {
				finish();
				return true;
			}
			return false;
		}
	}
}
