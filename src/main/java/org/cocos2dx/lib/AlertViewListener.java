/*
 * Listens to one alert button, or to the alert's cancellation, and forwards the event as a task
 * queued on the GL view. The task is tagged with the alert serial and the button index. Nothing is
 * forwarded while no GL view exists.
 */
package org.cocos2dx.lib;

import android.content.DialogInterface;

class AlertViewListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

	/**
	 * serial is the alert's number as given to showAlertView; which is the button index this
	 * listener was built for.
	 */
	int serial;
	int which;

	public AlertViewListener(int serial, int which) {
		this.serial = serial;
		this.which = which;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AlertViewWrapper.logMessage("onCancel:" + this.which + " of serial:" + this.serial);
		Cocos2dxGLSurfaceView glView = Wrapper.getGLSurfaceView();
		if (glView != null) {
			glView.queueEvent(new AlertButtonTapTask(this));
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AlertViewWrapper.logMessage("onClick:" + this.which + " of serial:" + this.serial);
		Cocos2dxGLSurfaceView glView = Wrapper.getGLSurfaceView();
		if (glView != null) {
			glView.queueEvent(new AlertButtonClickTask(this));
		}
	}
}
