/*
 * Keeps one lazily created registrar that attaches a new AutoUpdateReceiver for the download
 * progress, download error and file size actions. unregister must follow register, because it
 * detaches the receiver that register stored.
 */
package org.cocos2dx.GoldenFishGame;

import android.content.Context;
import android.content.IntentFilter;

public class AutoUpdateRegistrar {
	private static AutoUpdateRegistrar instance = null;
	private static AutoUpdateReceiver receiver = null;

	private AutoUpdateRegistrar() {
	}

	public static AutoUpdateRegistrar getInstance() {
		if (instance == null) {
			instance = new AutoUpdateRegistrar();
		}
		return instance;
	}

	public void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter
				.addAction(AutoUpdateReceiver.downloadProcessAction);
		filter.addAction(AutoUpdateReceiver.downloadErrorAction);
		filter
				.addAction(AutoUpdateReceiver.fileSizeAction);
		// Highest priority, so this receiver gets ordered broadcasts of these actions before any
		// lower-priority receiver.
		filter.setPriority(Integer.MAX_VALUE);
		receiver = new AutoUpdateReceiver();
		context.registerReceiver(receiver,
				filter);
	}

	public void unregister(Context context) {
		context.unregisterReceiver(receiver);
	}
}
