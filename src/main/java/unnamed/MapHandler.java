/*
 * Places the company destination, posted as message 999, on the map. It stores the record, shows
 * its address in the end field, adds a single-marker overlay and pans the map there. A null record
 * stops after being stored, and a record with a near-zero coordinate gets a toast and no marker.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.enterprise.R;
import com.enterprise.activity.MMapActivity;

/**
 * Only message 999 is acted on; posted callbacks such as RouteTimeoutTask run through the
 * default dispatch.
 */
public class MapHandler extends Handler
{
	final MMapActivity activity;
	
	public MapHandler(MMapActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 999:
			{
				MMapActivity.setDestination(activity, (CompanyInfo)msg.obj);
				
				//跳转到当前公司地址
				if(MMapActivity.getDestination(activity)==null)
					return;
				else if(!TextUtils.isEmpty(MMapActivity.getDestination(activity).getAddress()))
				{
					MMapActivity.getEndText(activity).setText(MMapActivity.getDestination(activity).getAddress());
				}
				
				// Either coordinate within 0.0001 degrees of zero counts as unset; for example, a
				// latitude of 0.00005 triggers the toast.
				if(Math.abs(MMapActivity.getDestination(activity).getLatitude())<0.0001 || Math.abs(MMapActivity.getDestination(activity).getLongitude())<0.0001)
				{
					Toast.makeText(activity, "没有读取到公司位置", Toast.LENGTH_SHORT).show();
					return;
				}
				
				//放置图标
				GeoPoint destPoint = new GeoPoint((int)(MMapActivity.getDestination(activity).getLatitude() * 1e6), (int)(MMapActivity.getDestination(activity).getLongitude() * 1e6));
				
				//添加目的地覆盖层
				CompanyOverlay overlay = new CompanyOverlay(activity, activity.currentActivity.getResources().getDrawable(R.drawable.d_marker), destPoint);
				
				// destPoint holds the coordinates in millionths of a degree, cut to int, so
				// 31.2304 becomes 31230400.
				MMapActivity.getMapView(activity).getOverlays().add(overlay);
				MMapActivity.getMapView(activity).refresh();
				MMapActivity.getMapController(activity).animateTo(destPoint);
				
				MMapActivity.getEndText(activity).setText(MMapActivity.getDestination(activity).getAddress());
				break;
			}
		}
	}
	
}
