/*
 * Shows one advert image, chosen by position from a list, inside a banner. The list and the
 * position travel in the fragment's arguments and are read back in onCreate. onActivityCreated
 * then loads the chosen image, through the hosting BaseActivity's image loader, into the view made
 * in onCreateView. Static getters expose the list and the position to code outside the class.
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
import com.enterprise.bean.Advert;

import java.util.ArrayList;

import unnamed.AdvertClickListener;
import unnamed.BitmapUtils;
import unnamed.ImageViewUtils;

public class ADBannerFragment extends Fragment {

	private ImageView imageView;
	private ArrayList<Advert> adverts;
	private int index;
	private BitmapUtils imageLoader;

	/**
	 * Keeping the values in the arguments Bundle, not only in fields, lets them be read again when
	 * Android re-creates the fragment.
	 */
	public static ADBannerFragment newInstance(ArrayList<Advert> list,
			int index) {
		ADBannerFragment fragment = new ADBannerFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("list", list);
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	public static ArrayList<Advert> getAdverts(ADBannerFragment f) {
		return f.adverts;
	}

	public static int getIndex(ADBannerFragment f) {
		return f.index;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageLoader = ((BaseActivity) getActivity()).getImageLoader();
		// Starts a load only when the position lies inside the list: with three adverts, index 3
		// is skipped.
		if (adverts != null && adverts.size() > index) {
			imageLoader.loadImage(adverts.get(index).getImageUrl(), imageView);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			adverts = bundle.getParcelableArrayList("list");
			index = bundle.getInt("index");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ad_banner, container,
				false);
		imageView = (ImageView) view.findViewById(R.id.advert_banner);
		imageView.setOnClickListener(new AdvertClickListener(this));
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

}
