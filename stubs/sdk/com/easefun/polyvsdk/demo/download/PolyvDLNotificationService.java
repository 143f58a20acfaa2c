// Stand-in for the Polyv SDK demo's download notification service
// (com.easefun.polyvsdk.demo.download.PolyvDLNotificationService), written from the app's call sites;
// the demo code is not served by any registry here. A bound service that shows one notification per
// download (start, progress, error, finish) through NotificationManager.
package com.easefun.polyvsdk.demo.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class PolyvDLNotificationService extends Service {

	private static final String CHANNEL_ID = "polyv_download";

	/** 绑定成功后拿到服务 */
	public interface BindListener {
		void bindSuccess(PolyvDLNotificationService downloadService);
	}

	public class LocalBinder extends Binder {
		public PolyvDLNotificationService getService() {
			return PolyvDLNotificationService.this;
		}
	}

	private final IBinder binder = new LocalBinder();
	private NotificationManager manager;
	/** 通知 id → 标题 */
	private final Map<Integer, String> titles = new HashMap<Integer, String>();

	public static ServiceConnection bindDownloadService(Context context, final BindListener listener) {
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				if (listener != null && service instanceof LocalBinder) {
					listener.bindSuccess(((LocalBinder) service).getService());
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		context.bindService(new Intent(context, PolyvDLNotificationService.class), connection, Context.BIND_AUTO_CREATE);
		return connection;
	}

	/** 同一视频、码率、倍速得到同一个通知 id */
	public static int getId(String vid, int bitrate, String speedName) {
		return (vid + "_" + bitrate + "_" + speedName).hashCode() & 0x7fffffff;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void updateStartNF(int id, String vid, int bitrate, String speed, String title, int progress) {
		titles.put(id, title);
		notify(id, android.R.drawable.stat_sys_download, "开始下载", progress, true);
	}

	/** the callers always pass false as the last argument; it is not interpreted here */
	public void updateDownloadingNF(int id, int progress, boolean flag) {
		notify(id, android.R.drawable.stat_sys_download, "正在下载 " + progress + "%", progress, true);
	}

	/** the callers always pass false as the last argument; it is not interpreted here */
	public void updateErrorNF(int id, boolean flag) {
		notify(id, android.R.drawable.stat_notify_error, "下载失败", -1, false);
	}

	public void updateFinishNF(int id) {
		notify(id, android.R.drawable.stat_sys_download_done, "下载完成", -1, false);
	}

	@SuppressWarnings("deprecation")
	private void notify(int id, int icon, String text, int progress, boolean ongoing) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL_ID)
				: new Notification.Builder(this);
		String title = titles.get(id);
		builder.setSmallIcon(icon).setContentTitle(title == null ? "" : title).setContentText(text).setOngoing(ongoing);
		if (progress >= 0) {
			builder.setProgress(100, progress, false);
		}
		manager.notify(id, builder.build());
	}
}
