/*
 * Shows a non-cancelable exit confirmation dialog whose text comes from app resources. The
 * positive button goes to ExitConfirmClickListener and the negative button to
 * ExitCancelClickListener.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;

class ExitDialogTask implements Runnable {
    public void run() {
        // Expects Wrapper.getActivity() to return an activity on every call in this method.
        AlertDialog.Builder builder = new AlertDialog.Builder(Wrapper.getActivity());
        builder.setMessage(Wrapper.getActivity().getString(2131100036));
        builder.setTitle(Wrapper.getActivity().getString(2131100037));
        builder.setCancelable(false);
        builder.setPositiveButton(2131099960, new ExitConfirmClickListener(this));
        builder.setNegativeButton(2131099962, new ExitCancelClickListener(this));
        builder.create().show();
    }
}
