/*
 * Shows a single image from a URL and passes clicks on it to a BarToggleCallback. The URL lives in
 * the arguments, but the callback is held only in a field. When that field is null, the callback
 * is taken from the hosting ShowBigImageActivity instead. The image is loaded through the hosting
 * BaseActivity's image loader once the view exists.
 */
package com.enterprise.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.enterprise.R;
import com.enterprise.activity.BaseActivity;
import com.enterprise.activity.ShowBigImageActivity;

import unnamed.BarToggleCallback;
import unnamed.BitmapUtils;
import unnamed.ImageViewUtils;
import unnamed.InfoBigImageClickListener;

public class InfoBigImageFragment extends Fragment {

	private ImageView imageView;
	private String imageUrl;
	private BarToggleCallback listener;
	private BitmapUtils imageLoader;

	public static Fragment newInstance(String imageUrl, BarToggleCallback listener) {
		InfoBigImageFragment fragment = new InfoBigImageFragment();
		fragment.listener = listener;
		Bundle args = new Bundle();
		args.putString("image_url", imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A null listener, as after re-creation or when null was passed in, requires the activity
		// to be a ShowBigImageActivity, or this cast throws.
		if (listener == null) {
			listener = ShowBigImageActivity.getCallback((ShowBigImageActivity) getActivity());
		}
		imageLoader = ((BaseActivity) getActivity()).getImageLoader();
		imageLoader.loadImage(imageUrl, imageView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the URL stays null and is still handed to the image loader.
		imageUrl = getArguments() != null ? getArguments()
				.getString("image_url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_info_bigimage,
				container, false);
		imageView = (ImageView) view.findViewById(R.id.big_image);
		imageView.setOnClickListener(new InfoBigImageClickListener(this));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imageView != null) {
			ImageViewUtils.recycle(imageView);
			imageView.setImageDrawable(null);
		}
	}
	
	public static BarToggleCallback getListener(InfoBigImageFragment f){
		return f.listener;
	}

}
