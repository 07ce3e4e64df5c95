/*
 * Runnable that calls the game wrapper's queryExitGame when run.
 */
package org.cocos2dx.lib;

import org.cocos2dx.GoldenFishGame.FishingJoyWrapper;

/*package*/
class QueryExitGameTask implements Runnable {
	@Override
	public void run() {
		FishingJoyWrapper.queryExitGame();
	}
}
