/*
 * Starts a file download on a new thread into FishingJoy/download on external storage, naming the
 * file after the URL's last path segment, and stops that download on request.
 */
package org.cocos2dx.androidUtils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.android.network.FileDownloader;

import java.io.File;

public class DownloadController {
	public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/FishingJoy/download";
	static FileDownloader downloader = null;

	public static void startDownload(Context context, String url) {
		// Cleared, so stopDownload does nothing until a downloader is stored again.
		downloader = null;
		File target = new File(DOWNLOAD_DIR, Uri.parse(url).getLastPathSegment());
		new Thread(new FileDownloadTask(context, url, target)).start();
	}

	public static void stopDownload() {
		if (downloader != null) {
			downloader.stopDownload();
			// Cleared after stopping, so a second call does nothing.
			downloader = null;
		}
	}
}
