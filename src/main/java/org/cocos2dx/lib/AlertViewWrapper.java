/*
 * Logs an alert request and posts an AlertDialogTask to the UI handler, because Android dialogs
 * must be built on the UI thread. Without a handler the request is dropped and no button event
 * follows.
 */
package org.cocos2dx.lib;

import android.os.Handler;

public class AlertViewWrapper {
	static void logMessage(String msg) {
		Wrapper.logWithTag("AlertViewWrapper", msg);
	}

	public static void showAlertView(int serial, String title, String msg, String[] buttons) {

		Handler handler = Wrapper.getUIHandler();

		logMessage("showAlertView(serial: " + serial + ", title: " + title + ", message: " + msg + ")");

		if (handler != null) {
			handler.post(new AlertDialogTask(title, msg, buttons, serial));
		}
	}
}
