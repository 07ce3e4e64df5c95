/*
 * Buffers string records in private SharedPreferences and sends them to a server in batches.
 * cacheData stores each record under a numbered key and bumps a count. uploadCachedData reads
 * every record back, clears the store and passes the list to doUpload, whose thread posts the
 * records and re-caches the ones not accepted.
 */
package com.jalvatia.hailstone;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jalvatia.hailstone.HSUtils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HSDataCache {
	private static final String LOG_TAG = "HSDataCache";

	private static final int MAX_CACHED_NUMBER = 1000;
	
	private static final String CACHE_PREFERENCE = "HSCachePreference";
	private static final String KEY_DATA_NUM = "CachedNumber";
	private static final String KEY_DATA = "CachedData";
	
	private static final int PER_MSG_DATA_COUNT = 20;

	public static synchronized void cacheData(String data) {
		try {
			Context context = Utils.getContext();
			SharedPreferences pref = context.getSharedPreferences(CACHE_PREFERENCE, Context.MODE_PRIVATE);
			if (pref != null) {
				int n = pref.getInt(KEY_DATA_NUM, 0);
				// Keys run from CachedData1 to CachedDataN, where N is the stored count, so a new
				// record takes key N+1. Once 1000 records are stored, new ones are dropped.
				if (n < MAX_CACHED_NUMBER) {
					n++;
					String key = KEY_DATA + n;
					Editor editor = pref.edit();
					editor.putString(key, data);
					editor.putInt(KEY_DATA_NUM, n);
					editor.commit();
					HSInstance.LogD(LOG_TAG, "data cached : " + data);
				}
			}
		} catch (Exception e) {
			HSInstance.LogE(LOG_TAG, "Error when cache data : " + data);
			e.printStackTrace();
		}
	}
	
	private static void doUpload(final List<String> allCachedData, final String curUrl) {
		new Thread() {
			@Override
			public void run() {
				try {
					int count = allCachedData.size();
					List<Integer> sentIndices = new ArrayList<Integer>();
					
					String msgData = "";
					int splitedIdx = 0;
					for (int i = 0; i < count; i++) {
						String currentData = allCachedData.get(i);
						msgData += currentData;
						// A batch is posted after every 20th record and after the last one, with
						// the records inside it joined by &&. For example, 45 records give batches
						// 0 to 2 holding 20, 20 and 5 records.
						if ((i + 1) % PER_MSG_DATA_COUNT == 0 || i + 1 == count) {
							if (Utils.doPost(curUrl, msgData)) {
								sentIndices.add(splitedIdx);
							}
							msgData = "";
							splitedIdx++;
						} else {
							msgData += "&&";
						}
					}
					
					// Accepted batches are removed starting from the highest, so earlier positions
					// do not shift. With 45 records and batch 1 failing, batch 2 goes first
					// (indices 40 to 59, of which only those below 45 exist), then batch 0,
					// leaving records 20 to 39.
					for (int i = sentIndices.size()-1; i >= 0; i--) {
						int curIdx = sentIndices.get(i);
						HSInstance.LogD(LOG_TAG, "Current remove index : " + curIdx);
						int start = PER_MSG_DATA_COUNT * curIdx;
						int end = PER_MSG_DATA_COUNT * (curIdx + 1) - 1;
						for (int j = end; j >= start; j--) {
							HSInstance.LogD(LOG_TAG, "The real remove index : " + j);
							if (j < count) {
								allCachedData.remove(j);
								HSInstance.LogD(LOG_TAG, "Index of data removed is : " + j);
							}
						}
					}
					int countLast = allCachedData.size();
					HSInstance.LogD(LOG_TAG, "left count : " + countLast);
					for (int i = 0; i < countLast; i++) {
						cacheData(allCachedData.get(i));
					}
				} catch (Exception e) {
					HSInstance.LogE(LOG_TAG, "Error when uploading cache data to server");
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	public static synchronized void uploadCachedData(String url) {
		try {
			if (!Utils.networkAvailable()) {
				HSInstance.LogD(LOG_TAG, "Network is not reachable when upload cache data");
			} else {
				Context context = Utils.getContext();
				SharedPreferences pref = context.getSharedPreferences(CACHE_PREFERENCE, Context.MODE_PRIVATE);
				if (pref != null) {
					int n = pref.getInt(KEY_DATA_NUM, 0);
					HSInstance.LogD(LOG_TAG, "Now cached data count : " + n);
					if (n > 0) {
						List<String> allCachedData = new ArrayList<String>();
						for (int i = 1; i <= n; i++) {
							String key = KEY_DATA + i;
							String currentData = pref.getString(key, "");
							allCachedData.add(currentData);
						}
						// Because the store is cleared before the thread starts, the records live
						// only in this list until doUpload re-caches the unsent ones, and new
						// cacheData calls number from key 1 again.
						Editor editor = pref.edit();
						editor.clear();
						editor.commit();
						doUpload(allCachedData, url);
					}
				}
			}
		} catch (Exception e) {
			HSInstance.LogE(LOG_TAG, "Error when uploading cache data");
			e.printStackTrace();
		}
	}

}
