/*
 * Reports the result of sending feedback: 205 toasts success, 405 toasts failure, and any other
 * code shows no toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.enterprise.activity.FeedbackActivity;

public class FeedbackHandler extends Handler
{
	final FeedbackActivity activity;
	
	public FeedbackHandler(FeedbackActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		
		if(activity==null || activity.isFinishing())
			return;
		
		switch(msg.what)
		{
			case 205:
			{
				Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
				break;
			}
			case 405:
			{
				Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	
		// The screen closes after every message that gets past the guard, whatever the result.
		activity.finish();
		
	}
}
