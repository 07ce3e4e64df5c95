/*
 * Runnable that tells native code the exit-game layer was cancelled; owner keeps the listener that
 * created it.
 */
package org.cocos2dx.lib;

/*package*/
class CancelExitRunnable implements Runnable {
	
	final ExitCancelClickListener owner;
	
	CancelExitRunnable(ExitCancelClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NativeWrapper.nativeCancelExitGameLayer();
	}

}
