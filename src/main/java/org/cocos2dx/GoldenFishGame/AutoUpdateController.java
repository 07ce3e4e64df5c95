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
	public static int updateState = 0;
	// the newest version is a necessary update
	public static boolean updateInProgress = false;
	// as UpdateCheckTask assigns them: the apk url, its md5 and the update's intro
	public static String updateTitle = null;
	public static String updateUrl = null;
	public static String updateChannel = null;
	// the server's error code and text
	public static String updateVersion = null;
	public static String updateMessage = null;
	public static String apkFilePath = null;

	public static void checkUpdate() {
		String url = checkUrl + "?versioncode=" + Wrapper.getVersionCode() + "&channel="
				+ NativeWrapper.getChannalIDString();
		new Thread(new UpdateCheckTask(url)).start();
	}

	public static void showUpdateDialog() {
		new AlertDialog.Builder(Wrapper.getActivity()).setIcon(2130837627).setTitle(2131099958)
				.setMessage(updateChannel)
				.setPositiveButton(2131099961, new InstallClickListener())
				.setNegativeButton(2131099962, new ExitClickListener()).create().show();
	}

	public static void startDownload(String url) {
		Intent intent = new Intent(Wrapper.getActivity(), UpdateDownloadService.class);
		intent.setAction(updateDownloadAction);
		intent.putExtra("apkURL", url);
		Wrapper.getActivity().startService(intent);
	}

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
