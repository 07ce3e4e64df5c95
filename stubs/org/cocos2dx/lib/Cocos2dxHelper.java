/*
 * Stand-in for the cocos2d-x engine's helper (org.cocos2dx.lib.Cocos2dxHelper):
 * only the process termination that the game asks for.
 */
package org.cocos2dx.lib;

import android.os.Process;

public class Cocos2dxHelper {
	public static void terminateProcess() {
		if (Cocos2dxActivity.running != null) {
			Cocos2dxActivity.running.onTerminteProcess();
		}
		Process.killProcess(Process.myPid());
	}
}
