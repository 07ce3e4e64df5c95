/*
 * Callback with a single no-argument method, onFinished, for signalling that some work is
 * complete.
 */
package org.cocos2dx.lib;

public interface VoidCallback {
	void onFinished();
}
