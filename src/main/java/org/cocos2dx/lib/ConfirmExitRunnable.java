package org.cocos2dx.lib;

/*package*/
class ConfirmExitRunnable implements Runnable {
	
	final ExitDialogClickListener2 owner;

	ConfirmExitRunnable(ExitDialogClickListener2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NativeWrapper.nativeConfirmExitGameLayer();
	}

}
