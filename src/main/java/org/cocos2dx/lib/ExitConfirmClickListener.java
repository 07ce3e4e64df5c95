/*
 * Handles the exit dialog's confirm button. It closes the dialog on the UI thread, then queues a
 * ConfirmExitRunnable onto the GL thread.
 */
package org.cocos2dx.lib;

import android.content.DialogInterface;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    final ExitDialogTask owner;

    ExitConfirmClickListener(ExitDialogTask dialogTask) {
        owner = dialogTask;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Cocos2dxGLSurfaceView glView = Wrapper.getGLSurfaceView();
        // If no GL view exists, the dialog still closes but nothing is queued.
        if (glView != null) {
            glView.queueEvent(new ConfirmExitRunnable(this));
        }
    }
}
