/*
 * Handles the input dialog's confirm button. It dismisses the dialog, then queues an
 * InputDialogConfirmTask holding the EditText on the GL thread, so the text is read there.
 */
package org.cocos2dx.lib;

import android.content.DialogInterface;
import android.widget.EditText;

class InputDialogClickListener implements DialogInterface.OnClickListener {
    final InputDialogTask owner;
    private final EditText input;

    InputDialogClickListener(InputDialogTask dialogTask, EditText text) {
        owner = dialogTask;
        input = text;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Cocos2dxGLSurfaceView glView = Wrapper.getGLSurfaceView();
        // With no GL view, the dialog still closes but the entered text is never delivered.
        if (glView != null) {
            glView.queueEvent(new InputDialogConfirmTask(this, input));
        }
    }
}
