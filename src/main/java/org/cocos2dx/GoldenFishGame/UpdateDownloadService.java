/*
 * Android service that runs the update download and shows its progress in notification 3010. A
 * start intent with the update action begins a download unless isDownloading is set, and the stop
 * action cancels it. Each progress callback turns the downloaded size into a percentage,
 * broadcasts it with the total size and redraws the notification. At 100 percent the notification
 * is replaced by an auto-cancel one that opens the downloaded APK. Progress state is held in
 * public static fields.
 */
package org.cocos2dx.GoldenFishGame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.network.DownloadProgressListener;

import java.io.File;

import org.cocos2dx.androidUtils.DownloadController;

public class UpdateDownloadService extends Service implements
		DownloadProgressListener {
	/**
	 * Expected total size, set through setApkFileSize. While it is zero, onDownloadSize does
	 * nothing, which also avoids dividing by zero.
	 */
	public static int apkFileSize = 0;
	/**
	 * While true, handleIntent ignores further start requests.
	 */
	public static boolean isDownloading = false;
	public static int downloadPercent = 0;

	/**
	 * Created by setUpdateNotification. updateProgressNotification uses this and
	 * notificationManager, so setUpdateNotification must run first.
	 */
	static Notification notification = null;
	static NotificationManager notificationManager = null;

	/**
	 * Points the stop action back at this service, so the notification button delivers it to
	 * onStartCommand.
	 */
	private PendingIntent createStopIntent() {
		Log.e("stop", "STOPSERVICE_ACTION");
		Intent intent = new Intent(AutoUpdateController.stopServiceAction);
		intent.setClass(this, UpdateDownloadService.class);
		return PendingIntent.getService(this, 0, intent, 0);
	}

	private void handleIntent(final Intent intent) {
		// A null intent is only logged.
		if (intent == null) {
			Log.e("handleIntent", "intent is null");
		} else if (intent.getAction().equals(
				AutoUpdateController.updateDownloadAction)
				&& (!isDownloading)) {
			setUpdateNotification();
			// The download URL comes from the extra named apkURL.
			DownloadController.startDownload(this, intent.getExtras()
					.getString("apkURL"));
		} else if (intent.getAction().equals(
				AutoUpdateController.stopServiceAction)) {
			Log.e("stop", "STOPSERVICE_ACTION");
			cancelUpdateNotification();
			DownloadController.stopDownload();
			// Clearing the flag lets a later start request begin a new download.
			isDownloading = false;
		}
	}

	public void cancelUpdateNotification() {
		// 3010 is the same id that both notification methods post under.
		notificationManager.cancel(3010);
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		cancelUpdateNotification();
		super.onDestroy();
	}

	@Override
	public void onDownloadSize(final int size) {
		if (apkFileSize != 0) {
			// The cast to long keeps size * 100 from overflowing int when size is above 21474836.
			// For example, size 5000000 of 20000000 gives 25.
			downloadPercent = (int) ((long) size * 100 / apkFileSize);
			// isDownloading stays true until the reported size equals the expected total.
			if (size == apkFileSize) {
				isDownloading = false;
			} else {
				isDownloading = true;
			}
			Intent intent = new Intent(AutoUpdateReceiver.downloadProcessAction);
			intent.putExtra("size", downloadPercent);			
			intent.putExtra("maxSize", apkFileSize);
			sendBroadcast(intent);
			updateProgressNotification(size);
		}
	}

	@Override
	public int onStartCommand(final Intent intent, int flags,
			int startId) {
		handleIntent(intent);
		// The return value is the base Service default.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Must be called with the total before progress arrives, or every onDownloadSize call is
	 * ignored.
	 */
	public void setApkFileSize(final int size) {
		apkFileSize = size;
	}

	/**
	 * Posts an ongoing notification with a custom layout that shows a text line and a button wired
	 * to the stop intent. Tapping the notification opens FishingJoy. FLAG_ONGOING_EVENT keeps it
	 * from being cleared.
	 */
	public void setUpdateNotification() {
		CharSequence tickerText = getText(2131100030);
		long when = System.currentTimeMillis();
		notification = new Notification(2130837627, tickerText, when);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews views = new RemoteViews(getPackageName(),
				2130903041);
		views.setTextViewText(2131230749, getText(2131100031));
		PendingIntent pendingIntent = createStopIntent();
		views.setOnClickPendingIntent(2131230752,
				pendingIntent);
		notification.contentView = views;
		Intent intent = new Intent(this, FishingJoy.class);
		pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(3010, notification);
	}

	/**
	 * Writes the percent text and a determinate bar with max 100 into the stored RemoteViews, then
	 * re-posts under 3010.
	 */
	public void updateProgressNotification(final int size) {
		RemoteViews views = notification.contentView;
		views.setTextViewText(2131230750, downloadPercent + "%");
		views.setProgressBar(2131230751, 100, downloadPercent, false);
		// At 100, a new auto-cancel notification replaces the old one. Its tap opens apkFilePath
		// with the APK MIME type, so the system installer handles it.
		if (downloadPercent == 100) {
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentView = null;
			Uri uri = Uri.fromFile(new File(
					AutoUpdateController.apkFilePath));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			PendingIntent pendingIntent = PendingIntent.getActivity(this,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			CharSequence title = getText(2131100032);
			CharSequence text = getText(2131100033);
			notification = new Notification.Builder(this).setSmallIcon(2130837627).setContentTitle(title)
					.setContentText(text).setContentIntent(pendingIntent).setAutoCancel(true).build();
		}
		notificationManager.notify(3010, notification);
	}
}
