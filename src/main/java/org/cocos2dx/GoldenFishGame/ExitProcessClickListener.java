/*
 * Dialog button handler that ends the app: the wrapper runs onTerminteProcess first, and then the
 * process kills itself.
 */
package org.cocos2dx.GoldenFishGame;

import android.content.DialogInterface;
import android.os.Process;

class ExitProcessClickListener implements DialogInterface.OnClickListener {

	final FishingJoyWrapper wrapper;

	ExitProcessClickListener(FishingJoyWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		wrapper.onTerminteProcess();
		// killProcess ends the process at once, so any cleanup has to happen in the call above it.
		Process.killProcess(Process.myPid());
	}
}
