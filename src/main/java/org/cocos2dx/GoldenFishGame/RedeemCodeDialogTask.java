/*
 * Builds and shows a redeem-code dialog with a text field; the confirm button hands the field to
 * RedeemCodeConfirmClickListener, and the cancel button uses RedeemDialogListener.
 */
package org.cocos2dx.GoldenFishGame;

import android.app.AlertDialog;
import android.widget.EditText;

import org.cocos2dx.lib.Wrapper;

class RedeemCodeDialogTask implements Runnable {

	@Override
	public void run() {
		final EditText input = new EditText(Wrapper.getActivity());
		AlertDialog.Builder builder = new AlertDialog.Builder(Wrapper.getActivity());
		builder.setIcon(2130837627);
		builder.setMessage(2131099942);
		builder.setView(input);
		// The dialog is not cancelable, so the back key cannot close it and one of the two buttons
		// has to be pressed.
		builder.setCancelable(false);
		builder.setPositiveButton(2131099960,
				new RedeemCodeConfirmClickListener(this, input));
		builder.setNegativeButton(2131099962,
				new RedeemDialogListener(this));
		builder.create().show();
	}
}
