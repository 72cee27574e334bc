package unnamed;

import com.enterprise.activity.MainActivityReplace;

/**
 * Ends the home list's pull-to-refresh; posted by finishRefreshing.
 */
public class AdvanceViewTask implements Runnable
{
	final MainActivityReplace activity;
	
	public AdvanceViewTask(MainActivityReplace activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		MainActivityReplace.getRefreshListView(activity).onRefreshComplete();
	}

}
