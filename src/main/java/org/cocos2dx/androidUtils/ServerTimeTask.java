/*
 * Hands a time string to NativeWrapper.NT when run, on whichever thread runs it.
 */
package org.cocos2dx.androidUtils;

import org.cocos2dx.lib.NativeWrapper;

class ServerTimeTask implements Runnable {

	final TimeSyncThread owner;

	private final String time;

	ServerTimeTask(TimeSyncThread owner, String time) {
		this.owner = owner;
		this.time = time;
	}

	@Override
	public void run() {
		NativeWrapper.NT(time);
	}
}
