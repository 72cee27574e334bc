/*
 * Shows the activity's shared overlayItems list as map markers. size() and createItem() both read
 * that list, so an index is valid only below its current size. Taps use the base behaviour.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.enterprise.activity.MMapActivity;

public class PoiItemizedOverlay extends ItemizedOverlay<OverlayItem>
{
	final MMapActivity activity;
	
	public PoiItemizedOverlay(MMapActivity activity,Drawable defaultMarker)
	{
		super(defaultMarker);
		this.activity = activity; 
	}
	
	
	@Override
	protected OverlayItem createItem(int index) {
		return activity.overlayItems.get(index);
	}

	@Override
	protected boolean onTap(int index)
	{
		return super.onTap(index);
	}
	@Override
	public int size() {
		
		return activity.overlayItems.size();
	}
	
}
