/*
 * Ends a route search that is still waiting: if the progress dialog is showing, it is dismissed
 * with a timeout toast; otherwise nothing happens.
 */
package unnamed;

import android.widget.Toast;

import com.enterprise.activity.MMapActivity;

public class RouteTimeoutTask implements Runnable
{
	final MMapActivity activity;
	
	public RouteTimeoutTask(MMapActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void run() {
		if(MMapActivity.getProgressDialog(activity).isShowing())
		{
			MMapActivity.getProgressDialog(activity).dismiss();
		    Toast.makeText(activity, "查询路径导航信息超时", Toast.LENGTH_SHORT).show();
		}
	}
}
