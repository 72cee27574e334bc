/*
 * Shows one pushed news item in a WebView, chosen by the "newsId" long extra. onCreate reads the
 * id, configures the WebView and header buttons, then checks the favourites store for that id to
 * set the collect icon. When a network is available it starts a PushNewsLoadThread that is given
 * the id and this page's handler. The public static accessors let the helpers built here (handler,
 * chrome and web-view clients, JavaScript bridges) read the WebView, progress bar and chrome
 * client, store the loaded Info, and run the two injected scripts. Share and collect do nothing
 * while info is still null.
 */
package com.enterprise.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.enterprise.R;
import com.enterprise.bean.Info;

import unnamed.FavoriteDao;
import unnamed.NetworkUtils;
import unnamed.PushNewsCallTelInterface;
import unnamed.PushNewsChromeClient;
import unnamed.PushNewsDetailsHandler;
import unnamed.PushNewsLoadThread;
import unnamed.PushNewsOpenImageInterface;
import unnamed.PushNewsWebViewClient;
import unnamed.ShareHelper;

public class PushNewsDetailsActivity extends BaseActivity {
	/** 新闻编号 */
	private long newsId;
	/** 头部返回按钮 */
	private ImageView backButton;
	/** 头部收藏按钮 */
	private ImageView collectButton;
	/** 头部分享按钮 */
	private ImageView shareButton;
	/** 新闻详情 */
	private WebView webView;
	/** 加载进度 */
	private ProgressBar progressBar;
	/** 是否已收藏 */
	private boolean isCollected;
	/** 收藏夹数据库操作 */
	private FavoriteDao favoriteDao;
	/** 推送新闻基本信息 */
	private Info info;
	/** 使用Handler解决线程通知UI服务 */
	private Handler handler = new PushNewsDetailsHandler(this);

	/** 客户端 */
	private WebChromeClient chromeClient = new PushNewsChromeClient(this);

	/** 以下静态方法供外部处理类访问本页面状态 */
	public static WebView getWebView(PushNewsDetailsActivity activity) {
		return activity.webView;
	}

	/**
	 * Stores the Info that share and collect act on, and returns the same value so a caller can
	 * assign and use it in one expression.
	 */
	public static Info setInfo(PushNewsDetailsActivity activity, Info info) {
		activity.info = info;
		return info;
	}

	public static WebChromeClient getChromeClient(PushNewsDetailsActivity activity) {
		return activity.chromeClient;
	}

	public static Info getInfo(PushNewsDetailsActivity activity) {
		return activity.info;
	}

	public static ProgressBar getProgressBar(PushNewsDetailsActivity activity) {
		return activity.progressBar;
	}

	public static void runImageClickScript(PushNewsDetailsActivity activity) {
		activity.loadImageClickScript();
	}

	public static void runPhoneLinkScript(PushNewsDetailsActivity activity) {
		activity.loadPhoneLinkScript();
	}

	/**
	 * 读取新闻编号
	 */
	private void readNewsId(){
		// Defaults to 0 when the extra is absent, and that 0 then goes to the favourites lookup
		// and the load thread like any other id.
		newsId = getIntent().getLongExtra("newsId", 0);
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews(){
		backButton = (ImageView) findViewById(R.id.shared_header_back);
		collectButton = (ImageView) findViewById(R.id.info_details_header_collect);
		shareButton = (ImageView) findViewById(R.id.info_details_header_share);
		progressBar = (ProgressBar) findViewById(R.id.shared_progressbar);
		webView = (WebView) findViewById(R.id.info_details_detail_web);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.setWebViewClient(new PushNewsWebViewClient(this));

		// Wide view port together with overview mode lays the page out at its declared width and
		// starts it zoomed out to fit the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setPluginsEnabled(true);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);

		// The two bridges are registered under the names the injected scripts call, "imagelistner"
		// and "callTel". Below API 17 neither is added, so those script calls have no target
		// object.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new PushNewsOpenImageInterface(this, this), "imagelistner");
			webView.addJavascriptInterface(new PushNewsCallTelInterface(this, this), "callTel");
		}
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindClickListeners(){
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
	}

	/**
	 * 加载新闻
	 */
	private void loadNews(){
		favoriteDao = FavoriteDao.getInstance(activity);
		Info saved = favoriteDao.getInfoById(newsId);
		// A saved row counts as collected only when its top flag is set, so a stored but unflagged
		// row still shows the plain collect icon. onClick toggles and saves this same flag.
		isCollected = saved != null && saved.isTop();
		collectButton.setImageResource(isCollected ? R.drawable.icon_previous_day
				: R.drawable.icon_collect);
		// Offline, no load thread starts, so info stays null and the share and collect buttons
		// stay inert.
		if(NetworkUtils.isNetworkAvailable(activity)){
			new PushNewsLoadThread(PushNewsDetailsActivity.this, handler, newsId).start();
		}else{
			showNetworkError();
		}
	}

	/**
	 * 返回
	 */
	private void goBack(){
		// Back opens MainActivityReplace and then closes this page, instead of returning to
		// whichever screen launched it.
		startActivity(new Intent(this,MainActivityReplace.class));
		finish();
	}

	/**
	 * 加载图片点击事件脚本
	 */
	private void loadImageClickScript(){
		// Binds an onclick handler only to the img elements that exist when the script runs; a tap
		// passes that image's src to the "imagelistner" bridge. Images added to the page
		// afterwards get no handler.
		webView.loadUrl("javascript:(function(){"
				+"var objs = document.getElementsByTagName(\"img\"); "
				+"for(var i=0;i<objs.length;i++)  "
				+"{    "
				+"objs[i].onclick=function()  "
				+"    {  "
				+"        window.imagelistner.openImage(this.src);  "
				+"    }  "
				+"}"
				+"})()");
	}
	
	/**
	 * 加载电话号码解析脚本
	 */
	private void loadPhoneLinkScript(){
		// Searches the body HTML for 3–4 digits, a hyphen and 7–8 digits, or for 1 followed by 3,
		// 5 or 8 and nine more digits. Each match must be followed by one non-digit, which is then
		// cut off, e.g. "0123-4567890," gives "0123-4567890". Each number is reported to the
		// "callTel" bridge and its first occurrence is wrapped in a blue tel: link before the body
		// HTML is replaced.
		webView.loadUrl("javascript:(function(){"
				+"var subElem = document.getElementsByTagName('body');"
				+"for(var i=0;i<subElem.length;i++){"
				+"var subContent = subElem[i].innerHTML;"
				+"var telArr = subContent.match(/(\\d{3,4}\\-\\d{7,8}\\D)|(1[358]\\d{9,9}\\D)/g);"
				+"if(telArr!=null){"
				+"for(var j=0;j<telArr.length;j++){var subTel = telArr[j].substring(0,telArr[j].length-1);"
				+"window.callTel.showBody(subTel);"
				+"subContent=subContent.replace(subTel,'<a href=\"tel:' + subTel +  '\" style=\"color:blue\">' + subTel + '</a>')}subElem[i].innerHTML=subContent;"
				+"}"
				+"}"
				+"})()");
	}
	
	@Override
	public void onBackPressed() {
		goBack();
		super.onBackPressed();
	}

	/**
	 * 点击事件统一处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shared_header_back:
			goBack();
			break;
		case R.id.info_details_header_share:
			if (info != null) {
				// The share text is the title and the link joined by a newline, and the link is
				// also passed separately.
				ShareHelper.share(PushNewsDetailsActivity.this, info.getTitle()
						+ "\n" + info.getLink(), info.getLink());
			}
			break;
		case R.id.info_details_header_collect:
			if (info != null) {
				// The new state is written into info's top flag, the same flag loadNews reads for
				// the initial icon. Saving it relies on favoriteDao, which loadNews assigns during
				// onCreate.
				isCollected = !isCollected;
				if (isCollected) {
					collectButton.setImageResource(R.drawable.icon_previous_day);
					Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
				} else {
					collectButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_collect));
					Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
				}
				info.setTop(isCollected);
				favoriteDao.updateInfo(info);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iflytek_details);
		readNewsId();
		initViews();
		bindClickListeners();
		loadNews();
	}

	@Override
	public void onPause() {
		super.onPause();
		// WebView.onPause and onResume exist from API 11; they suspend and resume the WebView's
		// processing along with the activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onResume();
		}
	}
}
