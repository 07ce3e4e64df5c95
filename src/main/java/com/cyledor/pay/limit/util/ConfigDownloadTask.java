/*
 * Fetches the config from a fixed HTTPS address on a worker thread and saves it as the config file
 * through the manager's static stream. It reports to the manager's Handler with MSG_DOWN_OVER when
 * the stream ends and with MSG_DOWN_ERROR on a bad URL or an I/O failure.
 */
package com.cyledor.pay.limit.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ConfigDownloadTask implements Runnable {
	
	private ConfigDownloadManager downloadManager;
	ConfigDownloadTask(ConfigDownloadManager manager) {
		this.downloadManager = manager;
	}
	
	public final void run() {
		try {
			URL url = new URL(
					"https://config.download.example/paylimitssdk/config");
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			httpConnection.connect();
			InputStream inputStream = httpConnection.getInputStream();
			byte[] buffer = new byte[1024];
			int readed = 0;
			boolean opened = false;
			while ((readed = inputStream.read(buffer)) > 0) {
				// open the output file once so every chunk is appended to it
				if (!opened) {
					try {
						ConfigDownloadManager.fos = ConfigDownloadManager.mContext.openFileOutput(
								ConfigDownloadManager.configName, Context.MODE_PRIVATE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					opened = true;
				}
				// If the file could not be opened, this IOException ends the loop and leads to
				// MSG_DOWN_ERROR.
				if (ConfigDownloadManager.fos == null) {
					throw new IOException("cannot open " + ConfigDownloadManager.configName);
				}
				ConfigDownloadManager.fos.write(buffer, 0, readed);
				// Checked after each written chunk of up to 1024 bytes. When the flag is set, both
				// streams close and no message is sent, leaving a partial file.
				if (downloadManager.interceptFlag) {
					ConfigDownloadManager.fos.close();
					inputStream.close();
					return;
				}
			}
			ConfigDownloadManager.mHandler.sendEmptyMessage(ConfigDownloadManager.MSG_DOWN_OVER);
			ConfigDownloadManager.fos.close();
			inputStream.close();
			return;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ConfigDownloadManager.mHandler.sendEmptyMessage(ConfigDownloadManager.MSG_DOWN_ERROR);
	}
}
