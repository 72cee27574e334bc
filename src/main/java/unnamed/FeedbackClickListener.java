/*
 * Sends the feedback form when clicked. With no network it only shows a toast, and when validation
 * fails it does nothing. Otherwise the four form fields go, with the base request values, to a
 * SubmitTask thread that reports back to the activity's handler.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.enterprise.activity.FeedbackActivity;

import java.util.HashMap;

public class FeedbackClickListener implements OnClickListener
{

	final FeedbackActivity activity;
	
	public FeedbackClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if(!NetworkUtils.isNetworkAvailable(activity))
			Toast.makeText(activity, "没有网络连接，请检查您的网络", Toast.LENGTH_SHORT).show();
		else{
				if(!FeedbackActivity.checkInput(activity))
					return ;
				
				HashMap<String,String> postValues = RequestParams.buildBase(activity);
				
				// These puts come after buildBase, so any base entry under the same key is
				// replaced by the form value.
				postValues.put("title", FeedbackActivity.getTitleEdit(activity).getText().toString());
				postValues.put("content", FeedbackActivity.getContentEdit(activity).getText().toString());
				postValues.put("email", FeedbackActivity.getEmailEdit(activity).getText().toString());
				postValues.put("phone", FeedbackActivity.getPhoneEdit(activity).getText().toString());
				
				//开始发送请求
				(new SubmitTask(activity,FeedbackActivity.getHandler(activity),postValues)).start();
			}
	}

}
