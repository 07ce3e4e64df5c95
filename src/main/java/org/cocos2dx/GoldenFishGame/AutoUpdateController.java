/*
 * Holds the result of an update check in static fields and drives the update. checkUpdate sends
 * the installed version code and the channel to the check URL on a new thread. showUpdateDialog
 * offers the update, startDownload hands the APK URL to UpdateDownloadService, and installApk
 * opens the downloaded file in the package installer.
 */
package org.cocos2dx.GoldenFishGame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.lib.Wrapper;

public class AutoUpdateController {
	public static final String updateDownloadAction = "org.cocos2dx.GoldenFishGame.UPDATE_DOWNLOAD";
	public static final String stopServiceAction = "org.cocos2dx.GoldenFishGame.STOP_SERVICE";
	private static final String checkUrl = "https://update.example/checkupdate.php";

	// the newest version code on the server
	public static int newVersionCode = 0;
	public static boolean necessaryUpdate = false;
	public static String apkUrl = null;
	public static String apkMd5 = null;
	public static String updateIntro = null;
	// the server's answer to a failed check
	public static String errorCode = null;
	public static String errorInfo = null;
	public static String apkFilePath = null;

	public static void checkUpdate() {
		String url = checkUrl + "?versioncode=" + Wrapper.getVersionCode() + "&channel="
				+ NativeWrapper.getChannalIDString();
		new Thread(new UpdateCheckTask(url)).start();
	}

	/**
	 * The message is whatever updateIntro holds at the time of the call; the button actions live
	 * in InstallClickListener and ExitClickListener.
	 */
	public static void showUpdateDialog() {
		new AlertDialog.Builder(Wrapper.getActivity()).setIcon(2130837627).setTitle(2131099958)
				.setMessage(updateIntro)
				.setPositiveButton(2131099961, new InstallClickListener())
				.setNegativeButton(2131099962, new ExitClickListener()).create().show();
	}

	public static void startDownload(String url) {
		// Wrapper.getActivity() must be non-null here, because both the intent and startService
		// use it.
		Intent intent = new Intent(Wrapper.getActivity(), UpdateDownloadService.class);
		intent.setAction(updateDownloadAction);
		intent.putExtra("apkURL", url);
		Wrapper.getActivity().startService(intent);
	}

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed when context is not an activity, for example when this is called from
		// a service or a receiver.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A file URI with the APK MIME type is what routes the intent to the package installer.
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
