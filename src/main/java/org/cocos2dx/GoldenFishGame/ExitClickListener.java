/*
 * Exit-dialog button handler that acts only for a necessary update: it starts downloading apkUrl,
 * then exits the native game.
 */
package org.cocos2dx.GoldenFishGame;

import android.content.DialogInterface;

import org.cocos2dx.lib.NativeWrapper;

class ExitClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (AutoUpdateController.necessaryUpdate) {
			AutoUpdateController.startDownload(AutoUpdateController.apkUrl);
			NativeWrapper.nativeExitGame();
		}

	}
}
