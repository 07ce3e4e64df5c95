/*
 * Builds and shows an alert dialog on Wrapper's activity, using fixed icon, title and button
 * resources and the message passed in. It must run on the UI thread.
 */
package org.cocos2dx.GoldenFishGame;

import android.app.AlertDialog;

import org.cocos2dx.lib.Wrapper;

class NotifierDialogTask implements Runnable {
	private final String message;
	final FishingJoyAutoUpdateNotifier owner;

	NotifierDialogTask(final FishingJoyAutoUpdateNotifier notifier, final String text) {
		this.owner = notifier;
		this.message = text;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(Wrapper.getActivity()).setIcon(2130837627)
				.setTitle(2131099959)
				.setMessage(this.message)
				.setPositiveButton(2131099960,
						new NotifierDialogClickListener(this)).create().show();
	}
}
