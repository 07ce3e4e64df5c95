/*
 * Click handler for the redeem dialog that reports a failed redeem through RedeemWrapper,
 * whichever button is pressed.
 */
package org.cocos2dx.GoldenFishGame;

import android.content.DialogInterface;

class RedeemDialogListener implements DialogInterface.OnClickListener {
	final RedeemCodeDialogTask owner;

	RedeemDialogListener(final RedeemCodeDialogTask task) {
		this.owner = task;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		RedeemWrapper.notifyRedeemFailed();
	}
}
