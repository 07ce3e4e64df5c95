/*
 * Stand-in for the cocos2d-x engine's base activity (org.cocos2dx.lib.Cocos2dxActivity).
 * The engine is not rebuilt here: this keeps only what the game's activity uses of it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	static Cocos2dxActivity running = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike cocos2d-x, builds no GL view.
		running = this;
	}

	// the engine asks the activity to release everything before the process ends
	public void onTerminteProcess() {
	}
}
