/*
 * Shows a map with the device's own position and a shop overlay, and searches a route from the
 * current fix to a destination company by transit, driving or walking. onCreate makes sure the
 * application-wide map manager exists. initMapAndLocation then wires the map view, the route
 * search with its RouteSearchListener, and a LocationClient that reports to MapLocationListener. A
 * MapDataLoader thread is started with the shared MapHandler, and public static accessors expose
 * private fields such as destination, city, locationData and the progress dialog. Each route
 * button sets searchMode, highlights its tab, shows the progress dialog and calls searchRoute.
 * Location updates are unregistered and stopped on back, in stopAndFinish and in onDestroy.
 */
package com.enterprise.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.enterprise.EnterpriseApplacation;
import com.enterprise.R;
import com.enterprise.view.MySlidView;
import com.umeng.socom.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.MapHandler;
import unnamed.RouteTimeoutTask;
import unnamed.RouteSearchListener;
import unnamed.PoiItemizedOverlay;
import unnamed.MapGeneralListener;
import unnamed.MapLocationListener;
import unnamed.CompanyInfo;
import unnamed.MapDataLoader;
import unnamed.NetworkUtils;
import unnamed.ScreenUtils;

public class MMapActivity extends BaseActivity {

	private MapView mapView;
	private MapController mapController;
	private MyLocationOverlay myLocationOverlay;
	private LocationData locationData;
	private MKSearch search;
	private RouteSearchListener searchListener;
	private LocationClient locationClient;
	private MapLocationListener locationListener;
	private EnterpriseApplacation app;
	/**
	 * Only the three route buttons change this. selectModeTab highlights walking for any value
	 * other than 0 or 1.
	 */
	private int searchMode = 0;	// 公交:0, 自驾:1, 步行:2
	public PoiItemizedOverlay shopOverlay;
	public List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
	/**
	 * Stays null until it is set through setDestination. searchRoute will not search while it is
	 * null, and renderShareImage reads its name and address.
	 */
	private CompanyInfo destination;
	private Button transitButton, drivingButton, walkingButton, locateButton;
	private ImageView backButton;
	private EditText startText, endText;
	private String city;
	
	private ProgressDialog progressDialog;
	/**
	 * The location button sets this to true. It is changed through setLocating and read through
	 * isLocating.
	 */
	private boolean locating = false;
	
	private MySlidView slideView;
	/**
	 * The same handler is given to MapDataLoader, and searchRoute uses it to post
	 * RouteTimeoutTask.
	 */
	Handler handler = new MapHandler(this);
	
	/**
	 * Measures the layout with UNSPECIFIED specs, so it takes its natural size with no parent
	 * limits, then lays it out at that size and reads its drawing cache as the bitmap. The
	 * children are removed only after the bitmap has been taken. renderShareImage enables the
	 * drawing cache before calling this.
	 */
	public static Bitmap captureLayout(LinearLayout layout) {
		layout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		layout.layout(0, 0, layout.getMeasuredWidth(),
				layout.getMeasuredHeight());
		layout.buildDrawingCache();
		Bitmap bitmap = layout.getDrawingCache();
		layout.removeAllViews();
		return bitmap;
	}

	public static CompanyInfo getDestination(MMapActivity activity) {
		return activity.destination;
	}

	public static CompanyInfo setDestination(MMapActivity activity,
			CompanyInfo destination) {
		activity.destination = destination;
		return destination;
	}

	public static String setCity(MMapActivity activity,
			String city) {
		activity.city = city;
		return city;
	}

	/**
	 * All three tabs are reset to their plain drawables first, so only the chosen tab ends up
	 * showing as selected.
	 */
	private void selectModeTab(int mode) {
		transitButton.setBackgroundResource(R.drawable.ico_route_select_transit);
		walkingButton.setBackgroundResource(R.drawable.ico_route_select_walking);
		drivingButton.setBackgroundResource(R.drawable.ico_route_select_driving);
		if (mode == 0) {
			transitButton.setBackgroundResource(R.drawable.ico_route_select_transit_selected);
		} else if (mode == 1) {
			drivingButton.setBackgroundResource(R.drawable.ico_route_select_driving_selected);
		} else {
			walkingButton.setBackgroundResource(R.drawable.ico_route_select_walking_selected);
		}
	}

	public static boolean setLocating(MMapActivity activity,
			boolean locating) {
		activity.locating = locating;
		return locating;
	}

	public static EditText getEndText(MMapActivity activity) {
		return activity.endText;
	}

	public static MapView getMapView(MMapActivity activity) {
		return activity.mapView;
	}

	public static MapController getMapController(MMapActivity activity) {
		return activity.mapController;
	}

	public static ProgressDialog getProgressDialog(
			MMapActivity activity) {
		return activity.progressDialog;
	}

	public static LocationData getLocationData(MMapActivity activity) {
		return activity.locationData;
	}

	private void initMapAndLocation() {
		slideView = (MySlidView) findViewById(R.id.slideview);
		slideView.setActivity(this);
		mapView = (MapView) findViewById(R.id.bmapsView);
		configureMapControls();
		mapController = mapView.getController();
		search = new MKSearch();
		locationListener = new MapLocationListener(this);
		searchListener = new RouteSearchListener(this);
		// The route search is bound to the application's map manager, so onCreate must have
		// created that manager before this runs.
		search.init(app.mapManager, searchListener);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);				// 打开gps
		option.setCoorType("bd09ll");			// 设置坐标类型
		// Asks for a fix every 5000 ms instead of a single one. Each fix reaches
		// MapLocationListener.
		option.setScanSpan(5000);
		locationClient.setLocOption(option);
		locationClient.start();
		mapController.setZoom(15);
		mapController.enableClick(true);
		// The overlay is given this same LocationData object. searchRoute treats a latitude or
		// longitude of 0 as having no fix yet.
		locationData = new LocationData();
		myLocationOverlay = new MyLocationOverlay(mapView);
		myLocationOverlay.setData(locationData);
		mapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mapView.refresh();
		// The route and locate buttons are bound to onClick here. The shop overlay is added after
		// the location overlay.
		initControls();
		addShopOverlay();
		// The loader thread is started last, once the overlays exist, and it receives the
		// activity's handler.
		MapDataLoader loader = new MapDataLoader(this, handler);
		loader.start();
	}

	public static MyLocationOverlay getMyLocationOverlay(
			MMapActivity activity) {
		return activity.myLocationOverlay;
	}

	private void addShopOverlay() {
    	Drawable drawable = getResources().getDrawable(R.drawable.shop);
    	shopOverlay = new PoiItemizedOverlay(this, drawable);
    	mapView.getOverlays().add(shopOverlay);
	}

	/**
	 * Both address fields are shown but cannot be edited. endText is also reachable through
	 * getEndText.
	 */
	private void initControls() {
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		transitButton = (Button) findViewById(R.id.transit_button);
		walkingButton = (Button) findViewById(R.id.walking_button);
		drivingButton = (Button) findViewById(R.id.driving_button);
		locateButton = (Button) findViewById(R.id.location_button);
		transitButton.setOnClickListener(this);
		walkingButton.setOnClickListener(this);
		drivingButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		startText = (EditText) findViewById(R.id.start_text);
		startText.setEnabled(false);
		endText = (EditText) findViewById(R.id.end_text);
		endText.setEnabled(false);
	}

	public static boolean isLocating(MMapActivity activity) {
		return activity.locating;
	}

	public static MKSearch getSearch(MMapActivity activity) {
		return activity.search;
	}

	private void configureMapControls() {
		mapView.setBuiltInZoomControls(true);
		mapView.setDoubleClickZooming(true);
	}

	public static String getCity(MMapActivity activity) {
		return activity.city;
	}

	/**
	 * Needs a network connection, a non-zero fix and a non-null destination. The progress dialog
	 * is left showing while a search runs; without any of these it is dismissed here.
	 */
	private void searchRoute() {
		if(NetworkUtils.isNetworkAvailable(this)) {
			// A coordinate of exactly 0.0 counts as having no position yet.
			if ((locationData == null) || (locationData.latitude == 0.0D)
					|| (locationData.longitude == 0.0D)) {
				progressDialog.dismiss();
				Toast.makeText(this, "未获取到当前位置，请您先定位！",
						Toast.LENGTH_SHORT).show();
			} else if (destination == null) {
				progressDialog.dismiss();
				Toast.makeText(this, "没有读取到公司位置", Toast.LENGTH_SHORT).show();
			} else {
				progressDialog.show();
				// GeoPoint takes coordinates in micro-degrees
				MKPlanNode startNode = new MKPlanNode();
				// Converts degrees to micro-degrees, and the cast truncates toward zero. For
				// example, latitude 39.915 becomes 39915000.
				startNode.pt = new GeoPoint((int) (locationData.latitude * 1000000.0D),
						(int) (locationData.longitude * 1000000.0D));
				MKPlanNode endNode = new MKPlanNode();
				endNode.pt = new GeoPoint((int) (destination.getLatitude() * 1000000.0D),
						(int) (destination.getLongitude() * 1000000.0D));
				switch (searchMode) {
					case 0 : {
						// A transit search needs a city. With no city known, no search is started;
						// RouteTimeoutTask is posted to run after 30000 ms instead.
						if (TextUtils.isEmpty(city)) {	
							handler.postDelayed(new RouteTimeoutTask(this), 30000L);
						} else {
							search.transitSearch(city, startNode, endNode);
						}
						break;
					}
					case 1 : {
						// Driving and walking searches pass null for both city arguments.
						search.drivingSearch(null, startNode, null, endNode);
						break;
					}
					case 2 : {
						search.walkingSearch(null, startNode, null, endNode);
						break;
					}
				}
			}
		} else {
			showNetworkError();
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Inflates share_layout with no parent and fills in the destination's name and address. When
	 * the address text is wider than the available width, the address view's width is capped at
	 * that width.
	 */
	private Bitmap renderShareImage() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.share_layout, null);
		TextView nameText = (TextView) layout.findViewById(R.id.share_name); 
		TextView addressText = (TextView) layout.findViewById(R.id.share_address);
		nameText.setText(destination.getName());
		addressText.setText(destination.getAddress());
		int textWidth = (int)addressText.getPaint().measureText(destination.getAddress());
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) addressText.getLayoutParams();
		// The available width is the screen width minus four times menu_width. For example, a 1080
		// px screen with a 120 px menu_width gives 600 px.
		int width = ScreenUtils.getScreenWidth(context) - 4 * getResources().getDimensionPixelSize(R.dimen.menu_width);
		Log.d("TAG", "width : "+width);
		Log.d("TAG", "lp.width : "+lp.width);
		// Layout params change only in the too-wide case; shorter text keeps the width set in the
		// layout.
		if(textWidth > width) {
			lp.width = width;
			addressText.setLayoutParams(lp);
		}
		layout.setDrawingCacheEnabled(true);
		return captureLayout(layout);
	}

	public static Bitmap captureShareImage(MMapActivity activity) {
		return activity.renderShareImage();
	}

	/**
	 * Stops location updates before finishing, the same way the back button does.
	 */
	public void stopAndFinish() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		switch (id) {
			case R.id.back: {
				if (locationClient != null) {
					locationClient.unRegisterLocationListener(locationListener);
					locationClient.stop();
				}
				finish();
				break;
			}
			case R.id.transit_button: {
				searchMode = 0;
				selectModeTab(searchMode);
				// The dialog is shown before searchRoute runs, and searchRoute dismisses it again
				// when it cannot search.
				progressDialog.show();
				searchRoute();
				break;
			}
			case R.id.driving_button: {
				searchMode = 1;
				selectModeTab(searchMode);
				progressDialog.show();
				searchRoute();
				break;
			}
			case R.id.walking_button: {
				searchMode = 2;
				selectModeTab(searchMode);
				progressDialog.show();
				searchRoute();
				break;
			}
			case R.id.location_button: {
				// The request is marked as user-initiated before an immediate fix is asked for.
				locating = true;
				locationClient.requestLocation();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (EnterpriseApplacation)getApplication();
        // The map manager lives on the application and is created only once. A later onCreate
        // reuses the existing manager.
        if (app.mapManager == null) {
        	app.mapManager = new BMapManager(this);
            app.mapManager.init("YOUR_BAIDU_MAP_KEY", new MapGeneralListener(this));

        }
        setContentView(R.layout.map_layout);
        
        // The dialog must exist before initMapAndLocation, because route clicks and searchRoute
        // show and dismiss it.
        progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("查询中请稍候...");
        
		initMapAndLocation();  
		initBase();
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
		if (mapView != null) {
			mapView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map view needs its own pause and resume calls, forwarded from the activity
		// lifecycle.
		if (mapView != null) {
            mapView.onPause();
        }
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapView != null) {
            mapView.onResume();
        }
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
}
