/*
 * Robolectric tests for the map screen MMapActivity: the company marker and its popup, locating
 * the user, routes by transit, car or foot, failure toasts and the swipe strip that closes the
 * screen. Locations come from Android's last known GPS fix, so tests set one with setFix before
 * the screen asks. Reverse geocoding goes through an Android Geocoder, whose answer is set on its
 * shadow. The activity's internals are reached through MMapActivity's static getters. The handler
 * and search listener are also called directly to reach their failure branches.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.enterprise.AppTest;
import com.enterprise.R;
import com.enterprise.activity.ConnectUsActivity;
import com.enterprise.activity.MMapActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

public class MapTest extends AppTest {

	/**
	 * The company address the server sends; openMap treats its appearance in the end field as the
	 * sign that the company has loaded.
	 */
	private static final String ADDRESS = "浙江省杭州市西湖区文三路100号";

	/**
	 * Sets the last known GPS location reported by the shadow LocationManager; it is read when a
	 * location is next requested, not pushed.
	 */
	private static void setFix(double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Opens the map and waits for the company from the server. */
	private static MMapActivity openMap(Intent intent) throws Exception {
		MMapActivity a = Robolectric.buildActivity(MMapActivity.class, intent).setup().get();
		waitFor(() -> ADDRESS.equals(MMapActivity.getEndText(a).getText().toString()));
		return a;
	}

	/**
	 * The centre is kept in microdegrees, so 30.27 expects 30270000, within 1 to absorb rounding.
	 */
	private static void assertCentre(MMapActivity a, double lat, double lon) {
		GeoPoint c = MMapActivity.getMapController(a).getCenter();
		assertEquals(lat * 1e6, c.getLatitudeE6(), 1);
		assertEquals(lon * 1e6, c.getLongitudeE6(), 1);
	}

	/**
	 * The overlay added most recently, last in the map view's list.
	 */
	private static Overlay lastOverlay(MMapActivity a) {
		List<Overlay> list = MMapActivity.getMapView(a).getOverlays();
		return list.get(list.size() - 1);
	}

	/**
	 * A down and an up at the same point, 10 ms apart; with no move between them the map view
	 * counts it as a tap.
	 */
	private static void tap(View v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void companyMarkerAddressAndSharePopup() throws Exception {
		ConnectUsActivity about = Robolectric.buildActivity(ConnectUsActivity.class).setup().get();
		about.findViewById(R.id.connect_us_map).performClick();
		Intent next = shadowOf(about).getNextStartedActivity();
		assertEquals(MMapActivity.class.getName(), next.getComponent().getClassName());
		MMapActivity a = openMap(next);
		CompanyOverlay marker = (CompanyOverlay) lastOverlay(a);
		assertEquals(30270000, marker.getItem(0).getPoint().getLatitudeE6(), 1);
		assertCentre(a, 30.27, 120.15);

		// bitmaps is private, so reflection is used to check that the overlay built its first
		// bitmap.
		Field bf = CompanyOverlay.class.getDeclaredField("bitmaps");
		bf.setAccessible(true);
		assertNotNull(((Bitmap[]) bf.get(marker))[0]);
		View map = MMapActivity.getMapView(a);
		tap(map, map.getWidth() / 2, map.getHeight() / 2 - 10);	// the marker stands on the centre
		assertTrue(marker.popup.isShowing());
		// A tap near the bottom edge misses the marker, reaches the overlays as a point tap and
		// must hide the popup.
		tap(map, map.getWidth() / 2, map.getHeight() - 10);
		assertFalse(marker.popup.isShowing());
	}

	@Test
	public void locateWithoutFixThenScannedFix() throws Exception {
		MMapActivity a = openMap(null);
		View locate = a.findViewById(R.id.location_button);
		locate.performClick();
		// The location client delivers fixes through the main looper, so idling lets this
		// request's empty fix arrive.
		shadowOf(Looper.getMainLooper()).idle();
		// With no fix the map stays on its default centre, 39.915, 116.404, and a toast asks the
		// user to check GPS.
		assertCentre(a, 39.915, 116.404);
		assertTrue(ShadowToast.showedToast("未获取到您当前位置,请确认GPS导航服务是否打开"));

		setFix(30.3, 120.2);
		// A fix set later is picked up by the periodic scan within 5 seconds and stored, but
		// scanning does not move the map; only the button recentres it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(30.3, MMapActivity.getLocationData(a).latitude, 1e-9);
		assertCentre(a, 39.915, 116.404);
		locate.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30.3, MMapActivity.getLocationData(a).latitude, 1e-9);
		assertEquals(120.2, MMapActivity.getLocationData(a).longitude, 1e-9);
		assertCentre(a, 30.3, 120.2);
	}

	@Test
	public void routesWithFixAndCity() throws Exception {
		setFix(30.3, 120.2);
		MMapActivity a = openMap(null);
		// The search object's private geocoder is reached by reflection so its shadow can return a
		// locality of 杭州市 for the fix.
		Field f = MKSearch.class.getDeclaredField("geocoder");
		f.setAccessible(true);
		Address address = new Address(Locale.CHINA);
		address.setLocality("杭州市");
		shadowOf((Geocoder) f.get(MMapActivity.getSearch(a))).setFromLocation(Collections.singletonList(address));
		a.findViewById(R.id.location_button).performClick();
		// The stored city drops the trailing 市: 杭州市 becomes 杭州.
		waitFor(() -> "杭州".equals(MMapActivity.getCity(a)));

		// Each button adds one route overlay, TransitOverlay for transit and RouteOverlay for car
		// and foot; the count staying 2 shows each route replaces the one before, and the centre
		// stays on the fix.
		int[] buttons = {R.id.transit_button, R.id.driving_button, R.id.walking_button};
		Class<?>[] overlays = {TransitOverlay.class, RouteOverlay.class, RouteOverlay.class};
		for (int i = 0; i < 3; i++) {
			a.findViewById(buttons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(overlays[i], lastOverlay(a).getClass());
			assertEquals(2, MMapActivity.getMapView(a).getOverlays().size());
			assertFalse(MMapActivity.getProgressDialog(a).isShowing());
			assertCentre(a, 30.3, 120.2);
		}
	}

	@Test
	public void routeWithoutCompanyTellsSo() throws Exception {
		setFix(30.3, 120.2);
		// With the server stopped the company never loads; the finally block restarts it for the
		// tests that follow.
		ApiServer.stop();
		try {
			MMapActivity a = Robolectric.buildActivity(MMapActivity.class).setup().get();
			idle(500);
			a.findViewById(R.id.driving_button).performClick();
			assertEquals("没有读取到公司位置", ShadowToast.getTextOfLatestToast());
			assertFalse(MMapActivity.getProgressDialog(a).isShowing());
		} finally {
			ApiServer.start();
		}
	}

	@Test
	public void transitWithoutCityTimesOut() throws Exception {
		setFix(30.3, 120.2);
		MMapActivity a = openMap(null);
		a.findViewById(R.id.transit_button).performClick();
		// No city is known, since no geocoder answer is set; the dialog is still up after 29 s and
		// gone after 30 s, so the timeout lies between.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertTrue(MMapActivity.getProgressDialog(a).isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(MMapActivity.getProgressDialog(a).isShowing());
		assertTrue(ShadowToast.showedToast("查询路径导航信息超时"));	// beside the failed geocodes of the scanned fixes
	}

	@Test
	public void slideStripClosesMap() throws Exception {
		MMapActivity a = Robolectric.buildActivity(MMapActivity.class).setup().get();
		View strip = a.findViewById(R.id.slideview);
		int w = a.getResources().getDisplayMetrics().widthPixels;
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 100, 0));
		// The closing distance lies above a quarter and at most half the screen width, measured
		// from the first touch.
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5 + w / 4, 100, 0));
		assertFalse(a.isFinishing());
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 5 + w / 2, 100, 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void companyWithoutPositionOrNone() throws Exception {
		MMapActivity a = openMap(null);
		// The handler is fed messages directly with what = 999.
		MapHandler handler = new MapHandler(a);
		int count = MMapActivity.getMapView(a).getOverlays().size();
		// A company with an address and a latitude but no longitude still fills the address, but
		// toasts that the position is missing and adds no overlay.
		CompanyInfo c = new CompanyInfo();
		c.setAddress("杭州市滨江区");
		c.setLatitude(30.2);
		handler.handleMessage(Message.obtain(handler, 999, c));
		assertEquals("杭州市滨江区", MMapActivity.getEndText(a).getText().toString());
		assertEquals("没有读取到公司位置", ShadowToast.getTextOfLatestToast());
		assertEquals(count, MMapActivity.getMapView(a).getOverlays().size());

		// A null company leaves the destination null and the overlays unchanged.
		handler.handleMessage(Message.obtain(handler, 999, null));
		assertNull(MMapActivity.getDestination(a));
		assertEquals(count, MMapActivity.getMapView(a).getOverlays().size());
	}

	@Test
	public void citySuffixAndSearchFailures() throws Exception {
		MMapActivity a = openMap(null);
		RouteSearchListener l = new RouteSearchListener(a);
		MKAddrInfo info = new MKAddrInfo();
		// A city without the 市 suffix is kept as is.
		info.addressComponents.city = "香港";
		l.onGetAddrResult(info, 0);
		assertEquals("香港", MMapActivity.getCity(a));
		// An error result toasts and leaves the previously stored city in place.
		l.onGetAddrResult(null, 100);
		assertEquals("获取地理信息失败", ShadowToast.getTextOfLatestToast());
		assertEquals("香港", MMapActivity.getCity(a));

		int count = MMapActivity.getMapView(a).getOverlays().size();
		for (int i = 0; i < 3; i++) {
			// Each failed route callback must close a showing dialog and toast no result; reset
			// clears earlier toasts so the check sees only this one.
			MMapActivity.getProgressDialog(a).show();
			ShadowToast.reset();
			if (i == 0)
				l.onGetTransitRouteResult(null, 1);
			else if (i == 1)
				l.onGetDrivingRouteResult(null, 1);
			else
				l.onGetWalkingRouteResult(null, 1);
			assertFalse(MMapActivity.getProgressDialog(a).isShowing());
			assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		}
		// Failed searches add no overlay.
		assertEquals(count, MMapActivity.getMapView(a).getOverlays().size());
	}
}
