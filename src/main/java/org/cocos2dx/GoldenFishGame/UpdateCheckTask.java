/*
 * Fetches JSON from the request URL. If status is "ok" and newversioncode is above the installed
 * code, it fills AutoUpdateController's static update fields and posts the update dialog. A non-ok
 * status stores errcode and errinfo instead. A network error leaves the reply empty and nothing
 * happens, and JSON errors are only logged.
 */
package org.cocos2dx.GoldenFishGame;

import android.net.Uri;
import android.util.Log;

import java.io.File;

import org.cocos2dx.androidUtils.DownloadController;
import org.cocos2dx.lib.HTTPMethod;
import org.cocos2dx.lib.Wrapper;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckTask implements Runnable {
	private final String requestUrl;

	UpdateCheckTask(final String url) {
		this.requestUrl = url;
	}

	@Override
	public void run() {
		String response = "";
		try {
			response = HTTPMethod.httpGet(this.requestUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((response != null) && (response.length() > 0)) {
			try {
				JSONObject updateInfo = new JSONObject(response);
				if (updateInfo.getString("status").equals("ok")) {
					AutoUpdateController.newVersionCode = updateInfo
							.getInt("newversioncode");

					// For example, installed code 15 with newversioncode 16 continues, while 16
					// with 16 does nothing.
					if (Wrapper.getVersionCode() < AutoUpdateController.newVersionCode) {
						// Only the exact string "1" marks the update as necessary.
						AutoUpdateController.necessaryUpdate = updateInfo
								.getString("isNecessary").equals("1");

						AutoUpdateController.apkUrl = updateInfo.getString("url");
						AutoUpdateController.apkMd5 = updateInfo.getString("md5");						
						AutoUpdateController.updateIntro = updateInfo
								.getString("updateintro");
						Wrapper.getUIHandler().post(new ShowUpdateDialogTask(this));
						// The local path is the download dir plus the URL's last path segment. A
						// URL ending in /game.apk gives DOWNLOAD_DIR/game.apk.
						AutoUpdateController.apkFilePath = DownloadController.DOWNLOAD_DIR
								+ File.separator
								+ Uri.parse(AutoUpdateController.apkUrl)
										.getLastPathSegment();
						Log.e("apkSavePath", AutoUpdateController.apkFilePath);
					}
				} else {
					AutoUpdateController.errorCode = updateInfo.getString("errcode");
					AutoUpdateController.errorInfo = updateInfo.getString("errinfo");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
