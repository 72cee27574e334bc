/*
 * Fills the contact screen from a company record posted as message 999. The text shows the contact
 * details or a placeholder, and the header shows an image from the record's URL or a default
 * banner. A null record shows both defaults. Other message codes are ignored, and nothing runs
 * once the activity is missing or finishing.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;

import com.enterprise.R;
import com.enterprise.activity.ConnectUsActivity;

public class ConnectUsHandler extends Handler
{
	final ConnectUsActivity activity;
	
	public ConnectUsHandler(ConnectUsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// Stops before touching the views of a screen that is closing or was never set.
		if(activity==null || activity.isFinishing())
			return;
		
		switch(msg.what)
		{
			//显示公司信息
			case 999:
			{
				CompanyInfo company = (CompanyInfo)msg.obj;
				
				if(company!=null)
				{
					// Non-empty contact text is shown left-aligned in black at size 14. An empty
					// or null one gives a centred placeholder at size 16 in the black_normal
					// colour.
					if(!TextUtils.isEmpty(company.getContactInfo()))
					{
						ConnectUsActivity.getInfoText(activity).setGravity(Gravity.LEFT);
						ConnectUsActivity.getInfoText(activity).setTextColor(Color.BLACK);
						ConnectUsActivity.getInfoText(activity).setTextSize(14);
						ConnectUsActivity.getInfoText(activity).setText(company.getContactInfo());
					}else{
						ConnectUsActivity.getInfoText(activity).setGravity(Gravity.CENTER);
						ConnectUsActivity.getInfoText(activity).setTextColor(activity.getResources().getColor(R.color.black_normal));
						ConnectUsActivity.getInfoText(activity).setTextSize(16);
						ConnectUsActivity.getInfoText(activity).setText("暂时未添加信息");
					}
					//下载头图并显示
					String headerUrl = company.getImageUrl();
					if(!TextUtils.isEmpty(headerUrl))
					{
						// The image loader fills the header view itself, and no bitmap is stored
						// in the activity on this path.
						activity.imageLoader.loadImage(headerUrl,ConnectUsActivity.getHeaderImage(activity));
					}else{
						// The default banner is decoded with the screen width and half of it as
						// sizes, e.g. 1080 and 540. The cached ApiUrls.screenWidth is used
						// unless it is 0.
						int headerWidth = 0;
						if(ApiUrls.screenWidth!=0)
							headerWidth = ApiUrls.screenWidth;
						else
							headerWidth = ScreenUtils.getScreenWidth(activity) ;
						
						// Any earlier banner bitmap is recycled and unset before a new one is
						// decoded, so repeated 999 messages do not keep old pixels alive.
						if(ConnectUsActivity.getHeaderBitmap(activity)!=null)
						{
							ConnectUsActivity.getHeaderBitmap(activity).recycle();
							ConnectUsActivity.setHeaderBitmap(activity, null);
						}
						
						ConnectUsActivity.setHeaderBitmap(activity, BitmapUtils.decodeSampledBitmap(activity.getResources(), R.drawable.banner_default, headerWidth, headerWidth / 2));
						ConnectUsActivity.getHeaderImage(activity).setImageBitmap(ConnectUsActivity.getHeaderBitmap(activity));
					}
				}else{
					
					// With no record, the width always comes from ScreenUtils, read through
					// currentActivity. For example, a width of 720 requests a 720 by 360 banner.
					int headerWidth = ScreenUtils.getScreenWidth(activity.currentActivity)  ;
					
					if(ConnectUsActivity.getHeaderBitmap(activity)!=null)
					{
						ConnectUsActivity.getHeaderBitmap(activity).recycle();
						ConnectUsActivity.setHeaderBitmap(activity, null);
					}
					
					ConnectUsActivity.setHeaderBitmap(activity, BitmapUtils.decodeSampledBitmap(activity.getResources(), R.drawable.banner_default, headerWidth, headerWidth / 2));
					ConnectUsActivity.getHeaderImage(activity).setImageBitmap(ConnectUsActivity.getHeaderBitmap(activity));
					
					ConnectUsActivity.getInfoText(activity).setGravity(Gravity.CENTER);
					ConnectUsActivity.getInfoText(activity).setTextColor(activity.getResources().getColor(R.color.black_normal));
					ConnectUsActivity.getInfoText(activity).setTextSize(16);
					ConnectUsActivity.getInfoText(activity).setText("暂时未添加信息");
					
				}
			}
			
		}
		
	}
}
