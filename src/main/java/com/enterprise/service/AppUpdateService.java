/*
 * Service that downloads an update package and opens the installer. onStartCommand stores the URL
 * and sends an empty message to AppUpdateHandler. startDownload posts an ongoing notification and
 * runs AppUpdateDownloader on a new thread, and downloadFile transfers to a fixed file. installApk
 * launches the installer or reports failure, then stops the service.
 */
package com.enterprise.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

import unnamed.AppUpdateDownloader;
import unnamed.AppUpdateHandler;
import unnamed.NetworkUtils;

/**
 * 下载新版本安装包并启动安装
 */
public class AppUpdateService extends Service {
	/** 安装包下载地址 */
	private String downloadUrl;
	/** 通知管理 */
	private NotificationManager notificationManager;
	private Handler handler = new AppUpdateHandler(this);

	/** 以下静态方法供外部处理类访问服务状态 */
	public static void startDownload(AppUpdateService service) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			service.notificationManager.createNotificationChannel(new NotificationChannel(
					"update", "应用更新", NotificationManager.IMPORTANCE_LOW));
			// From Android O a channel is required for notifications; recreating an existing
			// channel id has no further effect.
			builder = new Notification.Builder(service, "update");
		} else {
			builder = new Notification.Builder(service);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle("正在下载更新").setOngoing(true);
		service.notificationManager.notify(12, builder.getNotification());
		new Thread(new AppUpdateDownloader(service)).start();
	}

	public static NotificationManager getNotificationManager(AppUpdateService service) {
		return service.notificationManager;
	}

	public static void installApk(AppUpdateService service, File file) {
		if (file == null) {
			Toast.makeText(service, "下载失败", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(file);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(service, service.getPackageName() + ".fileprovider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// Needed because a service has no task of its own to start an activity into.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent);
		}
		// The service stops after either outcome.
		service.stopSelf();
	}

	public static String getDownloadUrl(AppUpdateService service) {
		return service.downloadUrl;
	}

	public static Handler getHandler(AppUpdateService service) {
		return service.handler;
	}

	/**
	 * 下载安装包，失败返回null
	 */
	public File downloadFile(String url) {
		// Android N and later write to internal cache; older versions use external app storage,
		// falling back to the cache when that returns null.
		File dir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getCacheDir() : getExternalFilesDir(null);
		if (dir == null) {
			dir = getCacheDir();
		}
		// Fixed name, so each download overwrites the previous package.
		File file = new File(dir, "update.apk");
		return NetworkUtils.download(url, file) ? file : null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the URL is stored here; the empty message to the handler follows.
		downloadUrl = intent.getStringExtra("downloadUrl");
		handler.sendEmptyMessage(0);
		// Not restarted if the process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
