/*
 * Shows the update dialog. UpdateCheckTask posts it to the UI handler.
 */
package org.cocos2dx.GoldenFishGame;

class ShowUpdateDialogTask implements Runnable {
	final UpdateCheckTask updateTask;

	ShowUpdateDialogTask(final UpdateCheckTask checkTask) {
		this.updateTask = checkTask;
	}

	@Override
	public void run() {
		AutoUpdateController.showUpdateDialog();
	}
}
