package org.cocos2dx.lib;

/*package*/
class CancelExitRunnable implements Runnable {
	
	final ExitDialogClickListener owner;
	
	CancelExitRunnable(ExitDialogClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NativeWrapper.nativeCancelExitGameLayer();
	}

}
