package org.cocos2dx.GoldenFishGame;

import android.view.View;

import org.cocos2dx.GameHost;
import org.cocos2dx.lib.Wrapper;
import org.cocos2dx.standin.GameServers;
import org.cocos2dx.standin.NativeGame;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The launch example: does the host's part for FishingJoy (the stand-in servers, then
 * create, start, resume) and prints what the game received and what the screen shows.
 */
@RunWith(GameHost.Runner.class)
public class LaunchExample {
	@Test
	public void launch() throws Exception {
		FishingJoy game = GameHost.launch();
		// Waits for the first call starting with "NT(", so the printout covers the start-up calls
		// and what the stat server received.
		GameHost.until("the server time", () -> NativeGame.calls().stream().anyMatch(c -> c.startsWith("NT(")));
		System.out.println("Game received: " + NativeGame.calls());
		System.out.println("Screen: game view " + (Wrapper.getGLSurfaceView().isShown() ? "shown" : "hidden")
				+ ", bulletin " + (game.findViewById(R.id.bulletin_view).getVisibility() == View.VISIBLE ? "shown" : "hidden")
				+ "; stat server got " + GameServers.statOps);
	}
}
