/*
 * Runnable that reports confirmation of the exit-game layer to native code; owner keeps the
 * listener that created it.
 */
package org.cocos2dx.lib;

/*package*/
class ConfirmExitRunnable implements Runnable {
	
	final ExitConfirmClickListener owner;

	ConfirmExitRunnable(ExitConfirmClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NativeWrapper.nativeConfirmExitGameLayer();
	}

}
