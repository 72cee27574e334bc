/*
 * Starts the app update when the update dialog is clicked. It builds updateUserAgent from a
 * WebView's default agent and the new version, then starts AppUpdateService with the download URL
 * given at construction.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.webkit.WebView;

import com.enterprise.activity.MainActivityReplace;
import com.enterprise.service.AppUpdateService;

public class UpdateDialogListener implements OnClickListener
{

	final String downloadUrl;
	final MainActivityReplace activity;
	
	public UpdateDialogListener(MainActivityReplace activity,String downloadUrl)
	{
		this.downloadUrl = downloadUrl;
		this.activity = activity;
	}
	
	/**
	 * The which argument is not read, so any dialog button this listener is set on starts the
	 * download.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//隐藏的webView 用于读取UserAgent
		MainActivityReplace.setWebView(activity, new WebView(activity));
		// This zero-size WebView is only used to read the default user agent.
		// updateUserAgent becomes that agent plus " Update/" and the new version.
		MainActivityReplace.getWebView(activity).layout(0, 0, 0, 0);
		
		//UserAgent加上更新版本标识
		MainActivityReplace.updateUserAgent = MainActivityReplace.getWebView(activity).getSettings().getUserAgentString() + " Update/" + MainActivityReplace.getNewVersion(activity);
		
		//启动服务下载最新的安装应用
		Intent explicitIntent = new Intent();
		// The service is named by its class, and it gets the URL under the extra key downloadUrl.
		explicitIntent.setClass(activity.currentActivity, AppUpdateService.class);
		explicitIntent.putExtra("downloadUrl", downloadUrl);
		explicitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.currentActivity.startService(explicitIntent);
		
	}
	
}
