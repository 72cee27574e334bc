/*
 * Handles update-service messages on the handler's thread: what 0 starts the download, and what 1,
 * posted once a download finishes, cancels notification 12 and installs the APK carried in obj.
 * Any other value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.enterprise.service.AppUpdateService;

import java.io.File;

public class AppUpdateHandler extends Handler {

	public AppUpdateHandler(AppUpdateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			AppUpdateService.startDownload(service);
			break;
		case 1:

			AppUpdateService.getNotificationManager(service).cancel(12);
			File apkFile = (File) msg.obj;
			AppUpdateService.installApk(service, apkFile);
			break;
		}
	}

	final AppUpdateService service;
}
