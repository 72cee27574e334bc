package unnamed;

import com.enterprise.activity.MainActivityReplace;

/**
 * Starts a pull-to-refresh on the home list from code.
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
		MainActivityReplace.getRefreshListView(activity).refresh();
	}

}
