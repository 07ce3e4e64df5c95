/*
 * Negative-button handler of the update prompt built by UpdatePromptTask; it only logs the choice,
 * and the AlertDialog button closes the dialog itself.
 */
package org.cocos2dx.GoldenFishGame;

import android.content.DialogInterface;

class CancelUpdateClickListener implements DialogInterface.OnClickListener {

	final UpdatePromptTask outer;

	CancelUpdateClickListener(UpdatePromptTask outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FishingJoyAutoUpdateNotifier
				.log("User clicked for cancel installition of new version apk.");
	}
}
