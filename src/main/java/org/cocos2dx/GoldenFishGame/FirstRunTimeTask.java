/*
 * Runnable that forwards the app's first-run event to native code through
 * NativeWrapper.nativeOnAppFirstRunTime.
 */
package org.cocos2dx.GoldenFishGame;

import org.cocos2dx.lib.NativeWrapper;

class FirstRunTimeTask implements Runnable {

	final FishingJoyWrapper wrapper;

	FirstRunTimeTask(FishingJoyWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void run() {
		NativeWrapper.nativeOnAppFirstRunTime();
	}
}
