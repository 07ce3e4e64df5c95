package org.cocos2dx.GoldenFishGame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.cocos2dx.lib.Wrapper;
import org.cocos2dx.standin.GameServers;
import org.cocos2dx.standin.NativeGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch example: does the host's part for FishingJoy (the stand-in servers, then
 * create, start, resume) and prints what the game received and what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
	@Test
	public void launch() throws Exception {
		GameServers.start();
		FishingJoy game = Robolectric.buildActivity(FishingJoy.class).create().start().resume().visible().get();
		NativeGame.await("NT(", 5000);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Game received: " + NativeGame.calls());
		System.out.println("Screen: game view " + (Wrapper.getGLSurfaceView() != null ? "shown" : "missing")
				+ ", bulletin " + (game.findViewById(R.id.bulletin_view).getVisibility() == View.VISIBLE ? "shown" : "hidden")
				+ ", stat server got " + GameServers.statOps);
	}
}
