/*
 * Downloads and reads an encrypted config file kept in the app's private files directory.
 * getInstance must run first, because it stores the Context and Handler in static fields that
 * getMapConfig and the download task both read. Each call replaces them, even when the singleton
 * already exists. downConfigFile runs the download on a new thread, and getMapConfig later
 * decrypts and parses the saved file.
 */
package com.cyledor.pay.limit.util;

import android.content.Context;
import android.os.Handler;

import com.cyledor.pay.limit.util2.LimitHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ConfigDownloadManager {

	static ConfigDownloadManager manager = null;
	private ConfigDownloadManager() {}
	private Thread downLoadThread;
	private Runnable mdownApkRunnable = new ConfigDownloadTask(this);
	boolean interceptFlag = false;

	static Context mContext = null;
	static String configName = "config";
	public static final int MSG_DOWN_OVER = 300;
	public static final int MSG_DOWN_ERROR = 301;
	static FileOutputStream fos = null;
	static Handler mHandler = null;

	public static ConfigDownloadManager getInstance(Context con, Handler handler) {
		mContext = con;
		mHandler = handler;
		if (manager == null) {
			manager = new ConfigDownloadManager();
		}
		return manager;
	}
	
	public static HashMap getMapConfig() {
		HashMap result = null;
		try {
			File file = new File(mContext.getFilesDir(),configName);
			if (file.exists()) {
				String configPath = file.getAbsolutePath();
				// If this marker check fails, the file is not decrypted and null is returned. Any
				// exception, including one from a null Context, also yields null.
				boolean flag = LimitHelper.hasEclipseMarker(configPath,7);
				if (flag) {
					File fileTemp = new File(mContext.getFilesDir(),"configTemp");
					if (!fileTemp.exists()) {
						fileTemp.createNewFile();
					}
					File encryptFile = LimitHelper.decryptFileCopy(configPath, fileTemp.getAbsolutePath(),7);
					String temp = LimitHelper.readFileText(encryptFile);
					fileTemp.delete();
					result = LimitHelper.parseChargeModels(temp);
				}
			}else {
				System.out.println("config文件不存在null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void downConfigFile() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}
	
}
