/*
 * Shows one Info item's image, center-cropped, and passes clicks on it to InfoImageClickListener.
 * The URL, the image position and the pager position come from the arguments. The list of image
 * URLs is taken from the tags of the Info that the host activity returns for that pager position.
 * Static getters expose these values to code outside the class.
 */
package com.enterprise.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.enterprise.R;
import com.enterprise.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.BitmapUtils;
import unnamed.ImageViewUtils;
import unnamed.InfoImageClickListener;
import unnamed.InfoProvider;

public class InfoImageFragment extends Fragment {

	private ImageView imageView;
	private String imageUrl;
	private ArrayList<String> imageUrls;
	private int pagerIndex;
	private int imageIndex;
	private InfoProvider listener;
	private BitmapUtils imageLoader;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageLoader = ((BaseActivity) getActivity()).getImageLoader();
		imageLoader.loadImage(imageUrl, imageView);
	}

	/**
	 * onAttach runs before onCreate, so the provider is set by the time onCreate asks it for the
	 * item. A host that is not an InfoProvider fails here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.listener = (InfoProvider) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnReadAndSetInfoListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUrl = getArguments() != null ? getArguments()
				.getString("image_url") : null;
		// Missing arguments fall back to a null URL and position 0 for both indexes, so the tags
		// then come from the item at pager position 0.
		imageIndex = getArguments() != null ? getArguments().getInt(
				"image_index") : 0;
		pagerIndex = getArguments() != null ? getArguments().getInt(
				"pagerIndex") : 0;
		imageUrls = listener.getInfoAt(pagerIndex).getTags();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info_bigimage,
				container, false);
		imageView = (ImageView) view.findViewById(R.id.big_image);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setOnClickListener(new InfoImageClickListener(this));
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
	
	public static ArrayList<String> getImageUrls(InfoImageFragment f){
		return f.imageUrls;
	}
	
	public static int getImageIndex(InfoImageFragment f){
		return f.imageIndex;
	}
	
	public static int getPagerIndex(InfoImageFragment f){
		return f.pagerIndex;
	}
	
	public static InfoProvider getListener(InfoImageFragment f){
		return f.listener;
	}

}
