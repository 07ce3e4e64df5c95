package org.cocos2dx.lib;

import android.content.DialogInterface;

class ExitDialogClickListener2 implements DialogInterface.OnClickListener {
    final ExitDialogTask owner;

    ExitDialogClickListener2(ExitDialogTask dialogTask) {
        owner = dialogTask;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Cocos2dxGLSurfaceView glView = Wrapper.getGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new ConfirmExitRunnable(this));
        }
    }
}
