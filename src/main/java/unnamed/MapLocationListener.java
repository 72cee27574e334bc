/*
 * Handles each location fix for the map screen. A valid fix (position, radius and direction) is
 * stored in the shared location data and passed to the my-location overlay; otherwise a fixed
 * coordinate is used and a toast is shown. The map pans once while the locating flag is set, then
 * the search object reverse-geocodes the stored position.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.enterprise.activity.MMapActivity;

public class MapLocationListener implements BDLocationListener
{
	final MMapActivity activity;
	
	public MapLocationListener(MMapActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location)
	{
		// A fix counts only when it is non-null and neither coordinate equals Double.MIN_VALUE.
		// Otherwise the my-location overlay is not updated.
		if(location!=null && location.getLatitude()!=Double.MIN_VALUE && location.getLongitude()!=Double.MIN_VALUE)
		{
			MMapActivity.getLocationData(activity).latitude = location.getLatitude();
			MMapActivity.getLocationData(activity).longitude= location.getLongitude();
			
			//判断当前位置定位精度半径
			MMapActivity.getLocationData(activity).accuracy = location.getRadius();
			//方向
			MMapActivity.getLocationData(activity).direction = location.getDerect();
			MMapActivity.getMyLocationOverlay(activity).setData(MMapActivity.getLocationData(activity));
		}else{
			//默认位置 北京
			MMapActivity.getLocationData(activity).latitude = 39.915;
			MMapActivity.getLocationData(activity).longitude= 116.404;
			Toast.makeText(activity, "未获取到您当前位置,请确认GPS导航服务是否打开", Toast.LENGTH_SHORT).show();
		}
		
		Log.e("mLocalOverlay",MMapActivity.getLocationData(activity).latitude+"vs"+MMapActivity.getLocationData(activity).longitude+"======");
	
		
		if(MMapActivity.isLocating(activity))
		{
			MMapActivity.getMapController(activity).animateTo(new GeoPoint((int)( MMapActivity.getLocationData(activity).latitude* 1e6), (int)( MMapActivity.getLocationData(activity).longitude *1e6)),null);
			// Clearing the flag after the pan lets later fixes update the data without moving the
			// camera.
			MMapActivity.setLocating(activity, false);
			MMapActivity.getMapView(activity).refresh();
		}
		
		//地址解析
        if(MMapActivity.getSearch(activity)!=null)
        {
        	//反向查询
        	GeoPoint gp = new GeoPoint((int)( MMapActivity.getLocationData(activity).latitude* 1e6), (int)( MMapActivity.getLocationData(activity).longitude* 1e6)); 
        	// This also runs for the fallback coordinate, so a failed fix still starts an address
        	// lookup.
        	MMapActivity.getSearch(activity).reverseGeocode(gp);
        }
        
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
}
