/*
 * Runs on a worker thread to fetch an update file. It first gets or creates the shared downloader
 * held in DownloadController, then broadcasts the file size and records it in the hosting service.
 * Only after that does it start the download, passing the service along. Any exception, including
 * a context that is not an UpdateDownloadService, ends in a download-error broadcast.
 */
package org.cocos2dx.androidUtils;

import android.content.Context;
import android.content.Intent;

import com.android.network.FileDownloader;

import java.io.File;

import org.cocos2dx.GoldenFishGame.AutoUpdateReceiver;
import org.cocos2dx.GoldenFishGame.UpdateDownloadService;

class FileDownloadTask implements Runnable {

	private final Context context;
	private final String url;
	private final File targetFile;

	FileDownloadTask(Context context, String url, File targetFile) {
		this.context = context;
		this.url = url;
		this.targetFile = targetFile;
	}

	@Override
	public void run() {

		try {
			// The downloader is static and created only once, so a later task reuses the first one
			// with its original URL and target file.
			if (DownloadController.downloader == null) {
				DownloadController.downloader = new FileDownloader(context,
						url, targetFile, 4);
			}
			Intent sizeIntent = new Intent(AutoUpdateReceiver.fileSizeAction);
			// The size is sent before the download starts, so listeners learn the total under the
			// "maxSize" extra before any progress arrives.
			int max = DownloadController.downloader.getFileSize();
			sizeIntent.putExtra("maxSize", max);
			context.sendBroadcast(sizeIntent);
			((UpdateDownloadService) context).setApkFileSize(max);
			DownloadController.downloader
					.download((UpdateDownloadService) context);
		} catch (Exception e) {
			Intent intent = new Intent(AutoUpdateReceiver.downloadErrorAction);
			context.sendBroadcast(intent);
			e.printStackTrace();
		}
	}

}
