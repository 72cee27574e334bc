/*
 * Connects a pull-to-refresh to the favourites screen, so each refresh reloads the data through
 * FavoriteActivity.loadData.
 */
package unnamed;

import com.enterprise.activity.FavoriteActivity;

public class FavoriteRefreshListener implements Refreshable
{
	final FavoriteActivity activity;
	
	
	public FavoriteRefreshListener(FavoriteActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public void refresh()
	{
		FavoriteActivity.loadData(activity);
	}
}
