/*
 * Install-button handler. It installs the APK at apkFilePath only when the file exists and its MD5
 * equals apkMd5. A missing or mismatching file starts a new download from apkUrl.
 */
package org.cocos2dx.GoldenFishGame;

import android.content.DialogInterface;

import java.io.File;

import org.cocos2dx.lib.Wrapper;

class InstallClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File file = new File(AutoUpdateController.apkFilePath);
		if ((file.exists()) && (Wrapper.getFileMd5(file).equals(AutoUpdateController.apkMd5))) {
			AutoUpdateController.installApk(Wrapper.getActivity(),
					AutoUpdateController.apkFilePath);
		} else {
			AutoUpdateController.startDownload(AutoUpdateController.apkUrl);
		}

	}
}
