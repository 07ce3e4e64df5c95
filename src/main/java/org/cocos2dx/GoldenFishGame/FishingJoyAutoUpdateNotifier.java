/*
 * Static entry points for the update flow: logging under this class's tag, installing an APK
 * through AutoUpdateController, and stopping a download through DownloadController.
 */
package org.cocos2dx.GoldenFishGame;

import android.app.Activity;

import org.cocos2dx.androidUtils.DownloadController;
import org.cocos2dx.lib.Wrapper;

public class FishingJoyAutoUpdateNotifier {
	public static String apkPath = null;

	public static void log(String message) {
		Wrapper.logWithTag("FishingJoyAutoUpdateNotifier", message);
	}

	public static void installApk(Activity activity, String path) {
		AutoUpdateController.installApk(activity, path);
	}

	// the game terminates: a running download stops
	public static void cancelDownload() {
		// Does nothing when DownloadController holds no downloader.
		DownloadController.stopDownload();
	}
}
