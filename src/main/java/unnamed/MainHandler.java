/*
 * Drives the home screen from message codes. 201 builds the menu, 202 shows and caches adverts,
 * 402 removes the advert header, 500 rotates the advert pager, and 900 handles a version-check
 * result. Codes 201, 302 and 401, and any code without its own case, end the pull-to-refresh.
 * Menus and adverts are read from the application object, not from the message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.enterprise.EnterpriseApplacation;
import com.enterprise.activity.MainActivityReplace;

import java.util.HashMap;

public class MainHandler extends Handler
{
	final MainActivityReplace activity;
	
	public MainHandler(MainActivityReplace activity)
	{
		this.activity = activity;
	}
	
	@Override 
	public void handleMessage(Message msg)
	{
		// Messages for a missing or finishing screen are dropped, and this also stops the 500 loop
		// from rescheduling itself.
		if(activity.currentActivity==null || activity.currentActivity.isFinishing())
			return;
		
		switch(msg.what)
		{
		
			//加载网站首页数据构建应用首页
			case 201 :
			{
				MainActivityReplace.completeRefresh(activity);
				
				MainActivityReplace.getProgressBar(activity).setVisibility(View.GONE);
				
				//取得首页菜单数据
				MainActivityReplace.setMenus(activity, ((EnterpriseApplacation)activity.currentActivity.getApplication()).getMenuList());
				//构建ui界面将对象呈现出来
				MainActivityReplace.displayMenus(activity, MainActivityReplace.getMenus(activity));
				
				break;
			}
			case 202:
			{
				//取得广告数据
				MainActivityReplace.setAdverts(activity, ((EnterpriseApplacation)activity.currentActivity.getApplication()).getAdvertList());
				//构建ui界面将对象呈现出来
				MainActivityReplace.displayAdverts(activity, MainActivityReplace.getAdverts(activity));
				
				//缓存广告数据
				MainActivityReplace.getLocalCache(activity).save(MainActivityReplace.getAdverts(activity));
				break;
			}
			
			case 302:
			{
				MainActivityReplace.completeRefresh(activity);
				
				break;
			}
			case 401:
			{
				MainActivityReplace.completeRefresh(activity);
				break;
			}
			case 402:
			{
				MainActivityReplace.clearAdHeader(activity);
				break;
			}
			//广告自动轮播
			case 500:
			{
				// The pager moves one page only while the screen is visible, the header is added
				// and at least one advert exists. For example, page 3 becomes page 4.
				if(activity.visible && MainActivityReplace.isHeaderAdded(activity) && MainActivityReplace.getAdPagerAdapter(activity).getAdvertCount()>0)
					MainActivityReplace.getAdPager(activity).setCurrentItem(MainActivityReplace.getAdPager(activity).getCurrentItem()+1);
				
				// The message is rescheduled on every pass, even when no page moved, so once sent,
				// code 500 repeats every 5000 ms until the guard drops it.
				sendEmptyMessageDelayed(500, 5000);
				break;
			}
			
			//版本更新客户端
			case 900:
			{
					//版本更新
				HashMap<String,Object> map =  (HashMap<String,Object>)msg.obj;
				if(map!=null )
				{
					Boolean hasNewVersion = (Boolean)map.get("hasNewVersion");
					if(hasNewVersion)
					{
						// The update prompt appears immediately when autoPrompt is set, and that
						// flag is then cleared. Otherwise it appears only on a forced check.
						MainActivityReplace.setNewVersion(activity, (String)map.get("newVersion"));
						//展示更新图片
						if(!MainActivityReplace.isManualCheck(activity))
							MainActivityReplace.getNewVersionText(activity).setVisibility(View.VISIBLE);
						
						//提示用户手动更新 判断是否是手动下载更新
						if(MainActivityReplace.isAutoPrompt(activity))
						{
							// Example: with autoPrompt true and manualCheck false, the prompt is
							// shown, autoPrompt becomes false, and manualCheck is then flipped to
							// true below.
							MainActivityReplace.promptUpdate(activity, (String)map.get("downloadUrl"));
							MainActivityReplace.setAutoPrompt(activity, false);
						}else{
							if(MainActivityReplace.isManualCheck(activity))
								MainActivityReplace.promptUpdate(activity, (String)map.get("downloadUrl"));
						}
					}else
					{
						//更新按钮显示
						//判断如果是进入就进行检查 即首页在 不需要提示用户 强制检查提示 两种
						if(MainActivityReplace.isManualCheck(activity))
						{
							// When a forced check finds no new version, it hides the version badge
							// and confirms the app is current; when no forced check is pending,
							// nothing is shown.
							MainActivityReplace.getNewVersionText(activity).setVisibility(View.INVISIBLE);
							Toast.makeText(activity.currentActivity, "当前为最新版本！", Toast.LENGTH_SHORT).show();
						}

					}
				}
				// manualCheck is flipped after every 900 message, even when the map is null, so
				// consecutive checks alternate between forced and silent.
				MainActivityReplace.setManualCheck(activity, !MainActivityReplace.isManualCheck(activity));
				break;
			}
			default :
			{
				MainActivityReplace.completeRefresh(activity);
			}
		}
	
	}
}
