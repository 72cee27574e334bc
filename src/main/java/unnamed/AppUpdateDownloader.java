/*
 * Runs off the main thread to download the update file from the service's download URL. It then
 * posts message what 1 with the file to the service's handler, which installs it on that handler's
 * thread.
 */
package unnamed;

import android.os.Message;

import com.enterprise.service.AppUpdateService;

import java.io.File;

public class AppUpdateDownloader implements Runnable {

	public AppUpdateDownloader(AppUpdateService service) {
		this.service = service;
	}

	@Override
		public void run() {
			File apkFile = service.downloadFile(AppUpdateService.getDownloadUrl(service));
			// 下载完成,安装
			Message msg = new Message();
			msg.what = 1;
			msg.obj = apkFile;
			AppUpdateService.getHandler(service).sendMessage(msg);
		}

	final AppUpdateService service;
}
