/*
 * Puts one marker for a company location on the map and pairs it with a popup. Tapping the marker
 * shows an image captured from the map activity at construction. Tapping any other spot on the map
 * hides the popup and returns false, so the map still handles that tap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.enterprise.activity.MMapActivity;

public class CompanyOverlay extends ItemizedOverlay<OverlayItem>
{
	final MMapActivity activity;
	private  GeoPoint point ;
	private Bitmap[] bitmaps = new Bitmap[1];
	final PopupOverlay popup;
	
	public CompanyOverlay(MMapActivity activity,Drawable mark,GeoPoint pt)
	{
		super(mark);
		this.activity = activity;
		popup = new PopupOverlay(MMapActivity.getMapView(activity), null);
		// point is assigned before populate(), because populate builds the items through size()
		// and createItem(), and both read it.
		point = pt;
		populate();
		
		bitmaps = new Bitmap[1];
		bitmaps[0] = MMapActivity.captureShareImage(activity);
	}
	
	
	@Override
	protected OverlayItem createItem(int index) {
		return new OverlayItem(point,"","");
	}


	@Override
	public int size() {
		return 1;
	}
	
	@Override
	protected boolean onTap(int index)
	{
		//显示当前的位置信息 图片列表形式显示
		popup.showPopup(bitmaps, point, 25);
		return true;
	}
	
	@Override
	public boolean onTap(GeoPoint pt, MapView mapView)
	{
		if(popup!=null)
		 	popup.hidePop();
		super.onTap(pt, mapView);
		return false;
	}
}
