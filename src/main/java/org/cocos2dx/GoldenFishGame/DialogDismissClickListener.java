/*
 * Dialog button handler that first dismisses the clicked dialog and then asks the stored
 * FishingJoyWrapper to remove dialog id 1.
 */
package org.cocos2dx.GoldenFishGame;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {

	final FishingJoyWrapper wrapper;

	DialogDismissClickListener(FishingJoyWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		wrapper.removeDialog(1);
	}
}
