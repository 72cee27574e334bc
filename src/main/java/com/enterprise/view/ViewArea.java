/*
 * Frames a single image view that fills this area and fits its picture centered; loadImage hands
 * that view and a URL to a caller-supplied loader.
 */
package com.enterprise.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.BitmapUtils;

/**
 * 显示一张网络图片的区域（按比例居中）
 */
public class ViewArea extends FrameLayout {
	private ImageView imageView;

	public ViewArea(Context context) {
		super(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The loader tags the view with this URL, so a slower earlier download for another URL will
	 * not overwrite the image.
	 */
	public void loadImage(BitmapUtils imageLoader, String url) {
		imageLoader.loadImage(url, imageView);
	}
}
