/*
 * Shows one Info item's web page in a WebView, using the item's thumbnail field as the page URL,
 * and reports the item and its pager position to the hosting activity. onAttach requires the
 * activity to be both an InfoPagerCallback and an InfoProvider, and onCreate reads the item,
 * position and menu id from the arguments. onCreateView configures the WebView and its JavaScript
 * bridges. onActivityCreated then loads the page, or falls back to a stored copy from FavoriteDao
 * and starts an InfoLoadThread that is given the handler. A tap on the offline text retries the
 * load, and static accessors expose private state to code outside the class.
 */
package com.enterprise.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.enterprise.R;
import com.enterprise.activity.BaseActivity;
import com.enterprise.activity.ShowWebImageActivity;
import com.enterprise.bean.Info;

import unnamed.FavoriteDao;
import unnamed.InfoDetailsChromeClient;
import unnamed.InfoDetailsPageHandler;
import unnamed.InfoDetailsWebViewClient;
import unnamed.InfoLoadThread;
import unnamed.InfoPagerCallback;
import unnamed.InfoProvider;
import unnamed.NetworkUtils;

public class InfoDetailsPageFragment extends Fragment implements
		View.OnClickListener {

	private Info info;
	private WebView webView;
	private int menuId;
	private FavoriteDao repository;
	private ProgressBar progressBar;
	private TextView offlineView;
	private int index;
	private InfoPagerCallback pagerCallback;
	private InfoProvider infoProvider;
	private Handler handler = new InfoDetailsPageHandler(this);

	private WebChromeClient chromeClient = new InfoDetailsChromeClient(this);

	public static InfoDetailsPageFragment newInstance(Info info, int index,
			String loadType, int menuId, ViewPager viewPager) {
		InfoDetailsPageFragment fragment = new InfoDetailsPageFragment();
		Bundle args = new Bundle();
		args.putParcelable("data", info);
		args.putInt("index", index);
		args.putInt("menuId", menuId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Acts only when a stored copy with a non-empty URL exists; otherwise the current item and the
	 * views stay as they are. Online, it loads that URL and turns on network images, plugins and
	 * the chrome client; offline, it shows the offline text. Either way the stored copy replaces
	 * the current item and is handed to the provider at this page's position. repository is set
	 * only when arguments were present.
	 */
	private void refreshInfo() {
		Info storedInfo = repository.getInfoById(info.getInfoId());
		if (storedInfo != null && !TextUtils.isEmpty(storedInfo.getThumbnail())) {
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				webView.loadUrl(storedInfo.getThumbnail());
				offlineView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				webView.getSettings().setBlockNetworkImage(false);
				webView.getSettings().setPluginsEnabled(true);
				webView.setWebChromeClient(chromeClient);
				// 支持插件
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			} else {
				offlineView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
			this.info = storedInfo;
			infoProvider.putInfo(this.info, index);

		}
	}

	/**
	 * Gives every img element an onclick that calls openImage on the object registered as
	 * "imagelistner", so tapping a picture opens ShowWebImageActivity. That name must match the
	 * one used in addJavascriptInterface.
	 */
	private void injectImageClickScript() {
		webView.loadUrl("javascript:(function(){" + "var objs = "
				+ "document.getElementsByTagName" + "(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{    "
				+ "objs[i].onclick=function()      " + "{          "
				+ "window.imagelistner.openImage(this.src);      }  }" + "})()");
	}

	/**
	 * Searches each body element's HTML for a dash number of 3 to 4 digits and then 7 to 8 digits,
	 * or for 1, then 3, 5 or 8, then nine digits. Each match also takes the one non-digit that
	 * follows, which marks the end of the number. substring drops that character, so "010-12345678
	 * " reaches showBody as "010-12345678".
	 */
	private void injectCallTelScript() {
		webView.loadUrl(

		"javascript:(function(){"

		+ "var subElem = document.getElementsByTagName('body');"

		+ "for(var i=0;i<subElem.length;i++){"

		+ "var subContent = subElem[i].innerHTML;"

		+ "var telArr = subContent.match(/(\\d{3,4}\\-\\d{7,8}\\D)|(1[358]\\d{9,9}\\D)/g);"

		+ "if(telArr!=null){"

		+ "for(var j=0;j<telArr.length;j++){"

		+ "var subTel = telArr[j].substring(0,telArr[j].length-1);"

		+ "window.callTel.showBody(subTel);"

		+ "}"

		+ "subElem[i].innerHTML=subContent;" + "}" + "}"

		+ "})()");
	}

	public class JavascriptOpenImageInterface {
		private Context context;

		public JavascriptOpenImageInterface(Context context) {
			this.context = context;
		}

		/**
		 * The annotation is what exposes this method to page scripts on API 17 and later. It opens
		 * ShowWebImageActivity with the clicked image's URL in the "image" extra.
		 */
		@JavascriptInterface
		public void openImage(String path) {
			Intent intent = new Intent(getActivity(),
					ShowWebImageActivity.class);
			intent.putExtra("image", path);
			context.startActivity(intent);
		}

	}

	public class JavascriptCallTelInterface {
		private Context context;

		public JavascriptCallTelInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void showBody(String body) {
		}

		/**
		 * ACTION_DIAL opens the dialer with the number filled in, without placing the call.
		 */
		@JavascriptInterface
		public void onCallTel(String body) {

			Intent intent = new Intent(Intent.ACTION_DIAL,

			Uri.parse("tel:" + body));

			context.startActivity(intent);

		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reports this page's position to the host before any loading starts.
		if (pagerCallback != null) {
			pagerCallback.onBrowseIndex(index);
		}
		if (info != null) {
			// A non-empty URL is loaded directly when online, and the item is given to the
			// provider even when offline. An empty URL first tries the stored copy; then, when
			// online, the item is fetched by id on a background thread, and when offline only the
			// progress bar is hidden.
			if (!TextUtils.isEmpty(info.getThumbnail())) {
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					webView.loadUrl(info.getThumbnail());
					progressBar.setVisibility(View.VISIBLE);
					offlineView.setVisibility(View.GONE);
				} else {
					((BaseActivity) getActivity()).showNetworkError();
					progressBar.setVisibility(View.GONE);
					offlineView.setVisibility(View.VISIBLE);
				}
				infoProvider.putInfo(this.info, index);
			} else {
				refreshInfo();
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					new InfoLoadThread(getActivity(), handler, info.getInfoId())
							.start();
				} else {
					progressBar.setVisibility(View.GONE);
				}
			}

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts fail at attach time, with a message naming the activity, so a host missing
		// either interface crashes here rather than later on a null field.
		try {
			this.pagerCallback = (InfoPagerCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnInfoPagerBrowseCallback");
		}

		try {
			this.infoProvider = (InfoProvider) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnReadAndSetInfoListener");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry from the offline text. Online with a URL, it sets the same WebView options as
		// refreshInfo and reloads; online without a URL, it does nothing; offline, it only shows
		// the network error.
		case R.id.webview_offline:
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				if (info != null && !TextUtils.isEmpty(info.getThumbnail())) {
					webView.getSettings().setBlockNetworkImage(false);
					webView.getSettings().setPluginsEnabled(true);
					webView.setWebChromeClient(chromeClient);
					// 支持插件
					webView.getSettings().setPluginState(WebSettings.PluginState.ON);
					webView.loadUrl(info.getThumbnail());
					offlineView.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
				}
			} else {
				((BaseActivity) getActivity()).showNetworkError();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		if (data != null) {
			info = data.getParcelable("data");
			menuId = data.getInt("menuId");
			index = data.getInt("index");
			repository = FavoriteDao.getInstance(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View layout = inflater.inflate(R.layout.activity_wiewpage, null);
		offlineView = (TextView) layout.findViewById(R.id.webview_offline);
		progressBar = (ProgressBar) layout.findViewById(R.id.webview_progress);
		webView = (WebView) layout.findViewById(R.id.webview);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.setWebViewClient(new InfoDetailsWebViewClient(this));

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// A wide viewport with overview mode lets a page lay out at its own width and open zoomed
		// out to fit the screen. Zoom is off, and JavaScript is on for the injected scripts.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);

		// Bridges are registered only from API 17, where scripts can reach only annotated methods.
		// Below that, the injected scripts find no objects under these names.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new JavascriptOpenImageInterface(
					getActivity()), "imagelistner");

			webView.addJavascriptInterface(
					new JavascriptCallTelInterface(getActivity()), "callTel");
		}

		offlineView.setOnClickListener(InfoDetailsPageFragment.this);
		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Relies on onCreateView having run, since webView must already exist when the fragment is
		// finished.
		webView.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwarded, together with onResume, so the WebView pauses and resumes with the fragment.
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

	public static Info getInfo(InfoDetailsPageFragment f) {
		return f.info;
	}

	public static Info setInfo(InfoDetailsPageFragment f, Info i) {
		f.info = i;
		return i;
	}

	public static WebView getWebView(InfoDetailsPageFragment f) {
		return f.webView;
	}

	public static TextView getOfflineView(InfoDetailsPageFragment f) {
		return f.offlineView;
	}

	public static int getIndex(InfoDetailsPageFragment f) {
		return f.index;
	}

	public static InfoProvider getInfoProvider(
			InfoDetailsPageFragment f) {
		return f.infoProvider;
	}

	public static int getMenuId(InfoDetailsPageFragment f) {
		return f.menuId;
	}

	public static FavoriteDao getRepository(InfoDetailsPageFragment f) {
		return f.repository;
	}

	public static void runImageClickScript(InfoDetailsPageFragment f) {
		f.injectImageClickScript();
	}

	public static void runCallTelScript(InfoDetailsPageFragment f) {
		f.injectCallTelScript();
	}

	public static ProgressBar getProgressBar(InfoDetailsPageFragment f) {
		return f.progressBar;
	}

}
