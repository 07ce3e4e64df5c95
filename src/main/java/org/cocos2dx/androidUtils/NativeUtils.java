/*
 * Static helpers for logging, app and external-storage files, cache cleanup and a background time
 * sync. The external-storage methods share getExternalStoragePath and treat its null result as
 * storage being unavailable. The app-dir and cache methods need Wrapper's current activity and
 * skip their work without one. Errors are printed rather than thrown.
 */
package org.cocos2dx.androidUtils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.cocos2dx.lib.Wrapper;

public class NativeUtils {
	public static String savedPath = "";
	
	/**
	 * Both log methods write only while loggingEnabled is true; this one logs at error level and
	 * logDebug at debug level.
	 */
	public static void log(String contents) {
		if (loggingEnabled)
			Log.e("Fish", contents);
	}
	
	public static void logDebug(String contents) {
		if (loggingEnabled)
			Log.d("Fish", contents);
	}
	
	// a data file of the game in the app's files dir
	public static void deleteFile(String name) {
		if (Wrapper.getActivity() != null) {
			Wrapper.getActivity().deleteFile(name);
		}
	}
	
	/**
	 * Answers null unless the state is exactly MEDIA_MOUNTED, so storage mounted read-only also
	 * counts as absent.
	 */
	public static String getExternalStoragePath() {
		String sdcardPath = null;
		String sdcardState = android.os.Environment.getExternalStorageState();
		if (sdcardState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			sdcardPath = android.os.Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}		
		return sdcardPath;
	}
	
	/**
	 * Reads the whole file under the storage root one char at a time and answers null without
	 * storage. On a read error it answers whatever was gathered so far, which is an empty string
	 * when the file is missing.
	 */
	public static String readExternalFile(String name) {
		String sdcardPath = getExternalStoragePath();
		if (sdcardPath == null)
			return null;
		
		String path = sdcardPath + "/" + name;
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		try{
			br = new BufferedReader(new FileReader(new File(path)));
			int c;
			while((c = br.read()) != -1)   
				sb.append((char) c);  
		}catch(IOException e){
			System.out.println(""+e.toString());
			e.printStackTrace();
		}finally{
			Wrapper.closeQuietly(br);
		}
		
		return sb.toString();
	}
	
	/**
	 * FileWriter opens without append, so an existing file is replaced by str; without storage
	 * nothing is written.
	 */
	public static void writeExternalFile(String name, String str) {
		String sdcardPath = getExternalStoragePath();
		if (sdcardPath == null)
			return;
		
		String path = sdcardPath + "/" + name;
		BufferedWriter br = null;
		try {
			br = new BufferedWriter(new FileWriter(new File(path)));
			br.write(str);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Wrapper.closeQuietly(br);
		}
	}
	
	/**
	 * Deletes only the direct entries of the cache dir; File.delete fails on a non-empty
	 * directory, so subfolders with content survive.
	 */
	public static void clearCache() {
		try {
			if (Wrapper.getActivity() != null) {
				File cacheDir = Wrapper.getActivity().getCacheDir();
				if (cacheDir != null)
				{
					if(cacheDir.exists() && cacheDir.isDirectory())
					{
						for (File item:cacheDir.listFiles()) {
							item.delete();
						} 
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	static ArrayList<String> cachedNames = new ArrayList<String>();
	
	/**
	 * A name matches an entry when it is equal or ends with "/" plus the entry name, so
	 * "img/a.png" deletes cache file "a.png". Only the first match is removed and subfolders are
	 * not searched.
	 */
	public static void deleteCacheFile(String name) {
		try {
			if (Wrapper.getActivity() != null) {
				File cacheDir = Wrapper.getActivity().getCacheDir();
				if (cacheDir != null) {
					if (cacheDir.exists() && cacheDir.isDirectory()) {
						for (File item : cacheDir.listFiles()) {
							if (name.equals(item.getName()) 
									|| name.endsWith("/" + item.getName())) {
								item.delete();
								break;
							}
						} 
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * mkdirs also creates any missing parent folders of path/name under the storage root.
	 */
	public static void createExternalDir(String path, String name) {
		String sdcard = NativeUtils.getExternalStoragePath();
		if (sdcard != null) {
			new File(sdcard + "/" + path+ "/" + name).mkdirs();
		}
	}
	
	public static boolean externalFileExists(String path) {
		String sdcard = NativeUtils.getExternalStoragePath();
		if (sdcard == null)
			return true;
		
		String fullpath = sdcard+"/"+path;
		log(fullpath + new File(fullpath).exists());
		return new File(sdcard+"/"+path).exists();
	}
	
	/**
	 * Each call starts a fresh thread, so repeated calls run overlapping requests.
	 */
	public static void syncTime() {
		TimeSyncThread thread = new TimeSyncThread();
		thread.start();
	}
	
	public static boolean loggingEnabled = true;
}
