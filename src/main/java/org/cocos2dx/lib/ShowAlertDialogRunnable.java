/*
 * Builds and shows a non-cancelable alert on the Wrapper activity, titled with the verify_product
 * string and carrying a continue_pay button with no click handler, so tapping it only closes the
 * dialog; run it on the UI thread, as Android dialogs require.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;

/*package*/
class ShowAlertDialogRunnable implements Runnable {
	@Override
	public void run() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(Wrapper.getActivity());
        localBuilder.setTitle(Wrapper.getActivity().getResources().getString(org.cocos2dx.GoldenFishGame.R.string.verify_product));
        localBuilder.setCancelable(false);
        localBuilder.setPositiveButton(Wrapper.getActivity().getResources().getString(org.cocos2dx.GoldenFishGame.R.string.continue_pay), null);
        localBuilder.create().show();
	}
}
