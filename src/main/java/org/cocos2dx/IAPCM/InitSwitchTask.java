/*
 * Picks the billing adapter from a status: 0 starts CmmmIAPAdapter, 1 runs CMGCIAPAdapter.init,
 * and any other value re-dispatches the owner's own code.
 */
package org.cocos2dx.IAPCM;

class InitSwitchTask implements Runnable {

	final CMSDKInitSwitch owner;

	private final int code;

	InitSwitchTask(CMSDKInitSwitch owner, int status) {
		this.owner = owner;
		this.code = status;
	}

	@Override
	public void run() {
		switch (code) {
		case 0:
			CmmmIAPAdapter.initInstance();
			break;
		case 1:
			CMGCIAPAdapter.init();
			break;
		default:
			// Example: a switch built with code 1 that receives status 5 posts a new task with 1,
			// which then runs CMGCIAPAdapter.init.
			owner.onStatus(owner.code);
			break;
		}
	}
}
