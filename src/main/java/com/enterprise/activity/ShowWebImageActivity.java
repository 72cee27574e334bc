/*
 * Full-screen view of a single image from the "image" extra, drawn in a ViewArea that loads it
 * through a BitmapUtils fetcher. The fetcher is built before the ViewArea asks it for the image,
 * and its cache is flushed and closed in onDestroy.
 */
package com.enterprise.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.enterprise.R;
import com.enterprise.view.ViewArea;

import unnamed.BitmapUtils;
import unnamed.ImageCacheConfig;
import unnamed.ScreenUtils;

public class ShowWebImageActivity extends BaseActivity {
	private LinearLayout container;
	private LinearLayout.LayoutParams layoutParams;
	private ViewArea viewArea;
	private View backButton;
	private String imageUrl;
	private BitmapUtils imageFetcher;

	/**
	 * 初始化图片加载器及其缓存
	 */
	private void setupImageViewer() {
		int width = ScreenUtils.getScreenWidth(activity);
		int height = ScreenUtils.getScreenHeight(activity);
		ImageCacheConfig imageCache = new ImageCacheConfig(activity, "thumbs/images");
		// The cache lives under "thumbs/images", with a memory-cache share of 0.25.
		imageCache.setMemoryCacheSizePercent(activity, 0.25f);
		// Sizes the fetcher by the longer screen side, e.g. 720×1280 gives 1280, so the same size
		// serves either orientation.
		imageFetcher = new BitmapUtils(activity, width <= height ? height : width);
		imageFetcher.addImageCache(activity.getSupportFragmentManager(), imageCache);
		imageFetcher.setLoadingImage(R.drawable.default_icon);
		imageFetcher.setImageFadeIn(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shared_header_back:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature and the fullscreen flags are applied before setContentView, as the
		// window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_show_web_image);
		imageUrl = getIntent().getStringExtra("image");
		setupImageViewer();
		backButton = findViewById(R.id.shared_header_back);
		container = (LinearLayout) findViewById(R.id.web_image_container);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		viewArea = new ViewArea(this);
		container.addView(viewArea, layoutParams);
		viewArea.loadImage(imageFetcher, imageUrl);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Flushing first lets pending cache writes go out before the cache is closed.
		imageFetcher.flushCache();
		imageFetcher.closeCache();
	}
}
