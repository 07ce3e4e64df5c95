/*
 * Positive-button handler for the dialog that NotifierDialogTask shows. The click does nothing
 * beyond the dialog closing itself.
 */
package org.cocos2dx.GoldenFishGame;

import android.content.DialogInterface;

class NotifierDialogClickListener implements DialogInterface.OnClickListener {
	final NotifierDialogTask task;

	NotifierDialogClickListener(final NotifierDialogTask dialogTask) {
		this.task = dialogTask;
	}

	@Override
	public void onClick(DialogInterface pInterface, int i) {
	}
}
