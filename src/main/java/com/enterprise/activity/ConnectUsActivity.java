/*
 * Contact page showing contact text, a header image whose height is half the screen width, and
 * links to the map and feedback pages. MapDataLoader is started with a ConnectUsHandler bound to
 * this page, and onDestroy recycles whatever header bitmap was stored through setHeaderBitmap.
 */
package com.enterprise.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.enterprise.R;

import unnamed.ConnectUsHandler;
import unnamed.MapDataLoader;
import unnamed.ScreenUtils;

public class ConnectUsActivity extends BaseActivity {
	/** 联系方式 */
	private TextView infoText;
	/** 头图 */
	private ImageView headerImage;
	/** 默认头图 */
	private Bitmap headerBitmap;

	/** 以下静态方法供外部处理类访问本页面状态 */
	public static TextView getInfoText(ConnectUsActivity activity) {
		return activity.infoText;
	}

	public static ImageView getHeaderImage(ConnectUsActivity activity) {
		return activity.headerImage;
	}

	public static Bitmap getHeaderBitmap(ConnectUsActivity activity) {
		return activity.headerBitmap;
	}

	public static Bitmap setHeaderBitmap(ConnectUsActivity activity, Bitmap bitmap) {
		// Returns the same bitmap so a caller can store and use it in one expression.
		activity.headerBitmap = bitmap;
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		// super handles the shared back button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.connect_us_map:
			startActivity(new Intent(this, MMapActivity.class));
			break;
		case R.id.connect_us_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_us);
		initBase();
		infoText = (TextView) findViewById(R.id.connect_us_info);
		headerImage = (ImageView) findViewById(R.id.connect_us_header);
		// For example, a 1080 px wide screen gives a 540 px header.
		headerImage.getLayoutParams().height = ScreenUtils.getScreenWidth(this) / 2;
		findViewById(R.id.connect_us_map).setOnClickListener(this);
		findViewById(R.id.connect_us_feedback).setOnClickListener(this);
		new MapDataLoader(this, new ConnectUsHandler(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (headerBitmap != null) {
			// The view is cleared before recycling so it never draws a recycled bitmap.
			headerImage.setImageBitmap(null);
			headerBitmap.recycle();
			headerBitmap = null;
		}
	}
}
