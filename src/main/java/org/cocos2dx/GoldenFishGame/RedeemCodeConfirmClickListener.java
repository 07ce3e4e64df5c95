/*
 * Confirm-button handler of the redeem-code dialog built by RedeemCodeDialogTask; it reads the
 * dialog's EditText and sends its text to native code.
 */
package org.cocos2dx.GoldenFishGame;

import android.content.DialogInterface;
import android.widget.EditText;

import org.cocos2dx.lib.NativeWrapper;

class RedeemCodeConfirmClickListener implements DialogInterface.OnClickListener {

	final RedeemCodeDialogTask outer;

	private final EditText input;

	RedeemCodeConfirmClickListener(RedeemCodeDialogTask outer, EditText input) {
		this.outer = outer;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text is read at click time, so an empty field sends an empty string.
		NativeWrapper.nativeTransmitRedeemCode(input.getText().toString());
	}
}
