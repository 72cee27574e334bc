/*
 * Reads the favourites from the database and posts them as message 200 to the activity's handler,
 * so the list is updated on that handler's thread.
 */
package unnamed;

import android.os.Message;

import com.enterprise.activity.FavoriteActivity;
import com.enterprise.bean.Info;

import java.util.ArrayList;

public class FavoriteLoadTask implements Runnable
{
	final FavoriteActivity activity;
	
	public FavoriteLoadTask(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run()
	{
		ArrayList<Info> favorites = FavoriteActivity.getDbHelper(activity).queryFavorites();
		
		Message msg = FavoriteActivity.getHandler(activity).obtainMessage();
		msg.what = 200;
		msg.obj = favorites;
		msg.sendToTarget();
	}
	
}
