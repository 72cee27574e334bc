/*
 * Shows one full-screen guide page image and makes only the final page clickable. The page id,
 * position and entry flag come from the arguments, and onCreate also records the screen size.
 * onActivityCreated decodes a bitmap for the page id at that size and puts it in the ImageView
 * built in onCreateView. The fragment owns the bitmap and recycles it in onDestroy.
 */
package com.enterprise.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.enterprise.EnterpriseApplacation;
import com.enterprise.R;

import unnamed.BitmapUtils;
import unnamed.GuidePageClickListener;
import unnamed.ScreenUtils;

public class GuidePageFragment extends Fragment {
	private int pageId, pageIndex;
	private ImageView imageView;
	private Bitmap bitmap;
	private int width, height;
	private String enterPageFlag;

	public static GuidePageFragment newInstance(int pageId, int pageIndex,
			String enterPageFlag) {
		GuidePageFragment fragment = new GuidePageFragment();
		Bundle args = new Bundle();
		args.putInt("id", pageId);
		args.putInt("index", pageIndex);
		args.putString("enterPageFlag", enterPageFlag);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bitmap = BitmapUtils.decodeSampledBitmap(this.getResources(), pageId,
				width, height);
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// The arguments are assumed present, so the fragment must be made through newInstance.
		pageId = args.getInt("id");
		pageIndex = args.getInt("index");
		enterPageFlag = args.getString("enterPageFlag");
		height = ScreenUtils.getScreenHeight(this.getActivity());
		width = ScreenUtils.getScreenWidth(this.getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		EnterpriseApplacation app = (EnterpriseApplacation) getActivity()
				.getApplication();
		// With four guide pages the count is 4, so only pageIndex 3 gets the click listener.
		int guidePageCount = app.getGuidePageSource().getGuidePageCount();
		imageView = (ImageView) inflater.inflate(R.layout.activity_guide,
				null);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// only the last page reacts to clicks
		if (pageIndex == guidePageCount - 1) {
			imageView.setOnClickListener(new GuidePageClickListener(this));
		}
		return imageView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycling frees the decoded pixels once the page is gone. Clearing the field keeps a
		// later call from touching a recycled bitmap.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	public static String getEnterPageFlag(GuidePageFragment f){
		return f.enterPageFlag;
	}

}
