/*
 * Shows an update prompt dialog with an install button handled by InstallUpdateClickListener and a
 * cancel button handled by CancelUpdateClickListener.
 */
package org.cocos2dx.GoldenFishGame;

import android.app.AlertDialog;

import org.cocos2dx.lib.Wrapper;

class UpdatePromptTask implements Runnable {

	final FishingJoyAutoUpdateNotifier notifier;

	UpdatePromptTask(FishingJoyAutoUpdateNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public void run() {
		// The dialog is built on the current activity and has no message text, only an icon, a
		// title and the two buttons; since it creates views, it must run on the UI thread.
		AlertDialog.Builder builder = new AlertDialog.Builder(Wrapper.getActivity());
		builder.setIcon(2130837627);
		builder.setTitle(2131099958);
		builder.setPositiveButton(2131099961,
				new InstallUpdateClickListener(this));
		builder.setNegativeButton(2131099962,
				new CancelUpdateClickListener(this));
		builder.create().show();

	}
}
