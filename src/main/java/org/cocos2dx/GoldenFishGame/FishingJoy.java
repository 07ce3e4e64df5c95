/*
 * The game's activity: after the base setup it registers itself and its GL view with Wrapper, then
 * sets up the handlers and stats using the screen width.
 */
package org.cocos2dx.GoldenFishGame;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.DisplayWrapper;
import org.cocos2dx.lib.Wrapper;

public class FishingJoy extends FishingJoyWrapper {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Cocos2dxGLSurfaceView view = findViewById(R.id.game_view);
		Wrapper.setActivityAndView(this, view);
		Wrapper.initHandlerAndStats(this, view, DisplayWrapper.getScreenWidth());
	}

	@Override
	protected void onQueryExitGame() {
		// Exiting goes through dialog id 1 rather than finishing the activity at once.
		showDialog(1);
	}
}
