/*
 * Cancel-button listener for the exit prompt: it dismisses the dialog, then queues a
 * CancelExitRunnable on the GL view so native code hears of it on that view's thread.
 */
package org.cocos2dx.lib;

import android.content.DialogInterface;

/*package*/
class ExitCancelClickListener implements DialogInterface.OnClickListener {
	
	final ExitDialogTask owner;
	
	ExitCancelClickListener(ExitDialogTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Cocos2dxGLSurfaceView view = Wrapper.getGLSurfaceView();
        // With no registered view the cancel notice is dropped and nothing reaches native code.
        if(view != null){
        	view.queueEvent(new CancelExitRunnable(this));
        }
	}

}
