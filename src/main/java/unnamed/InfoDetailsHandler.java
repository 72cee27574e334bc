/*
 * Appends a page of detail records, posted as message 203, to the detail screen's info list, pager
 * and scroll-offset list. It then sets whether more pages exist.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.enterprise.activity.InfoDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoDetailsHandler extends Handler
{
	final InfoDetailsActivity activity;
	
	public InfoDetailsHandler(InfoDetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override 
	public void handleMessage(Message msg)
	{
		// The loading flag is set before the finishing check, so it is updated even when the
		// screen is closing.
		InfoDetailsActivity.setLoadComplete(activity, true);
		
		if(activity.currentActivity==null || activity.currentActivity.isFinishing())
			return ;
		
		switch(msg.what)
		{
			//获取详情数据
			case 203:
			{
				HashMap<String,Object> data = (HashMap<String,Object>)msg.obj;
				
				if(data!=null)
				{
					ArrayList result = (ArrayList)data.get("result");
					if(result!=null)
					{
						InfoDetailsActivity.getInfoList(activity).addAll(result);
						
						InfoDetailsActivity.getPagerAdapter(activity).addItems(result);
						
						//每一项补一个初始值0
						int size = result.size();
						// One offset per new record keeps scrollOffsets the same length as the
						// info list. For example, 4 existing entries plus 3 new records gives 7
						// entries.
						for(int i=0;i<size;i++)
						{
							InfoDetailsActivity.getScrollOffsets(activity).add(0);
						}
					}
					
					
					if(InfoDetailsActivity.getInitPosition(activity)!=-1)
						InfoDetailsActivity.getImagePagerAdapter(activity).setItems(result,InfoDetailsActivity.getInitPosition(activity));
				
					// A total of 0 means there are no more pages, and any other value allows
					// another load.
					if( ((Integer)data.get("total")).intValue() ==0  )
					{
						InfoDetailsActivity.setHasMore(activity, false);
					}
					else{
						InfoDetailsActivity.setHasMore(activity, true);
					}
					
				}
			}
		}
	}
}
