/*
 * Receives the favourites list that FavoriteLoadTask posts as message 200, then either shows the
 * empty state or hands the rows to the list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.enterprise.activity.FavoriteActivity;
import com.enterprise.bean.Info;

import java.util.ArrayList;

public class FavoriteHandler extends Handler
{
	final FavoriteActivity activity;
	
	public FavoriteHandler(FavoriteActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 200:
			{
				ArrayList<Info> favorites = (ArrayList<Info>)msg.obj;
				// A null or empty list shows the empty view instead.
				if(favorites==null || favorites.size()==0)
					activity.updateEmptyState();
				else{
					// The order is: mark the data as loaded, replace the adapter's items, then end
					// the pull-to-refresh.
					FavoriteActivity.onDataLoaded(activity);
					FavoriteActivity.getAdapter(activity).setInfos(favorites);
					FavoriteActivity.getListView(activity).onRefreshComplete();
				}
			}
		}
	}
}
