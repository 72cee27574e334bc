/*
 * Receives map search results for the map screen. An address result stores the city name without
 * its trailing 市 character. Driving, walking and transit results dismiss the progress dialog and
 * then draw the first plan's route, or show a toast when the search failed or returned nothing.
 * Drawing replaces all overlays with the my-location overlay plus the route, then zooms to the
 * route's span and pans to its start.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.enterprise.activity.MMapActivity;
import com.umeng.socom.Log;

public class RouteSearchListener implements MKSearchListener
{
	final MMapActivity activity;
	
	public RouteSearchListener(MMapActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onGetAddrResult(MKAddrInfo result, int error)  
    {  
   	 	// A failed lookup leaves the stored city unchanged.
   	 	if(null== result || error!=0)
   	 	{
   	 		Toast.makeText(activity, "获取地理信息失败", Toast.LENGTH_LONG).show();
   	 	}else{
   	 		MMapActivity.setCity(activity, result.addressComponents.city);
   	 		Log.e("cityName",MMapActivity.getCity(activity));
   	 		if(! TextUtils.isEmpty(MMapActivity.getCity(activity)) )
   	 		{
   	 			// Everything from the last 市 onward is cut, so 北京市 becomes 北京, and a name without
   	 			// that character is kept whole.
   	 			if(MMapActivity.getCity(activity).lastIndexOf("市")!=-1)
   	 				MMapActivity.setCity(activity, MMapActivity.getCity(activity).substring(0, MMapActivity.getCity(activity).lastIndexOf("市")));
   	 		}
   	 	}
    }


	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) 
	{
		// The dialog is closed before the error check, so it closes on failure too, and a later
		// RouteTimeoutTask finds it hidden and shows nothing.
		if(MMapActivity.getProgressDialog(activity).isShowing())
			MMapActivity.getProgressDialog(activity).dismiss();
		
		if(error!=0 || result==null)
		{
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		
		//显示线路信息
		RouteOverlay routeOverlay = new RouteOverlay(activity, MMapActivity.getMapView(activity));
		//首项方案
		MKRoute line = result.getPlan(0).getRoute(0);
		routeOverlay.setData(line);
		// Clearing removes every earlier overlay, including a destination marker or an older
		// route, so only one route shows at a time. The my-location overlay is added back before
		// the route.
		MMapActivity.getMapView(activity).getOverlays().clear();
		MMapActivity.getMapView(activity).getOverlays().add(MMapActivity.getMyLocationOverlay(activity));
		MMapActivity.getMapView(activity).getOverlays().add(routeOverlay);
		MMapActivity.getMapView(activity).refresh();
		// The map zooms to fit the route's latitude and longitude spans, given in millionths of a
		// degree, then centres on the start point.
		MMapActivity.getMapView(activity).getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
		MMapActivity.getMapView(activity).getController().animateTo(result.getStart().pt);
	}


	@Override
	public void onGetPoiDetailSearchResult(int type, int error) 
	{
		//未实现
	}


	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) 
	{
		//未实现
	}


	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) 
	{
		//未实现
	}


	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error) 
	{
		//未实现
	}


	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) 
	{
		
		// The dialog is handled the same way as for the driving result.
		if(MMapActivity.getProgressDialog(activity).isShowing())
			MMapActivity.getProgressDialog(activity).dismiss();
		
		if(error!=0 || result==null)
		{
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		
		TransitOverlay routeOverlay = new TransitOverlay(activity, MMapActivity.getMapView(activity));
		//首项方案
		MKTransitRoutePlan line = result.getPlan(0);
		routeOverlay.setData(line);
		MMapActivity.getMapView(activity).getOverlays().clear();
		MMapActivity.getMapView(activity).getOverlays().add(MMapActivity.getMyLocationOverlay(activity));
		MMapActivity.getMapView(activity).getOverlays().add(routeOverlay);
		MMapActivity.getMapView(activity).refresh();
		MMapActivity.getMapView(activity).getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
		MMapActivity.getMapView(activity).getController().animateTo(result.getStart().pt);
	}


	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) 
	{
		if(MMapActivity.getProgressDialog(activity).isShowing())
			MMapActivity.getProgressDialog(activity).dismiss();
		
		if(error!=0 || result==null)
		{
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		RouteOverlay routeOverlay = new RouteOverlay(activity, MMapActivity.getMapView(activity));
		//首项方案
		MKRoute line = result.getPlan(0).getRoute(0);
		routeOverlay.setData(line);
		// Same overlay rebuild as for the driving result.
		MMapActivity.getMapView(activity).getOverlays().clear();
		MMapActivity.getMapView(activity).getOverlays().add(MMapActivity.getMyLocationOverlay(activity));
		MMapActivity.getMapView(activity).getOverlays().add(routeOverlay);
		MMapActivity.getMapView(activity).refresh();
		MMapActivity.getMapView(activity).getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
		MMapActivity.getMapView(activity).getController().animateTo(result.getStart().pt);
	}  
}
