/*
 * Positive-button handler of the update prompt; it logs the choice and installs the APK whose path
 * is held in the static FishingJoyAutoUpdateNotifier.apkPath.
 */
package org.cocos2dx.GoldenFishGame;

import android.content.DialogInterface;

import org.cocos2dx.lib.Wrapper;

class InstallUpdateClickListener implements DialogInterface.OnClickListener {

	final UpdatePromptTask outer;

	InstallUpdateClickListener(UpdatePromptTask outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FishingJoyAutoUpdateNotifier
				.log("User clicked for install new version apk.");
		// apkPath is read when the button is clicked, not when the dialog was built.
		FishingJoyAutoUpdateNotifier.installApk(Wrapper.getActivity(),
				FishingJoyAutoUpdateNotifier.apkPath);
	}

}
