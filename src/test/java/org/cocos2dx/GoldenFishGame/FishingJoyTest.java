/*
 * Launches FishingJoy through GameHost and checks what Wrapper holds afterwards (the activity, the
 * GL view and a main-looper handler), the first-run call to the native game, and both exit paths.
 * The queried exit goes through an alert dialog: cancel leaves the game running, while OK calls
 * exitGame, finishes the activity and kills the process, with user defaults still readable
 * afterwards. The forced exit reaches the same end without a dialog.
 */
package org.cocos2dx.GoldenFishGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import org.cocos2dx.GameHost;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.lib.Wrapper;
import org.cocos2dx.standin.NativeGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The start of the game, its exit dialog and the native game's forced exit. */
@RunWith(GameHost.Runner.class)
public class FishingJoyTest {
	@Test
	public void launchShowsTheGameAndTellsTheFirstStartOfAVersionOnly() throws Exception {
		FishingJoy game = GameHost.launch();
		assertTrue(game.findViewById(R.id.game_view).isShown());
		assertEquals(game, Wrapper.getActivity());
		assertEquals(game.findViewById(R.id.game_view), Wrapper.getGLSurfaceView());
		assertEquals(Looper.getMainLooper(), Wrapper.getUIHandler().getLooper());
		// nativeOnAppFirstRunTime is expected on the first launch of a version only.
		GameHost.received("nativeOnAppFirstRunTime()");

		// launch clears the recorded calls, so the missing first-run call after this second launch
		// shows it is not repeated.
		GameHost.launch();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(NativeGame.calls().contains("nativeOnAppFirstRunTime()"));

		Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) game.findViewById(R.id.game_view);
		// After Wrapper is emptied, initHandlerAndStats must put the activity and the view back.
		Wrapper.setActivityAndView(null, null);
		Wrapper.initHandlerAndStats(game, view, 0);
		assertEquals(game, Wrapper.getActivity());
		assertEquals(view, Wrapper.getGLSurfaceView());
	}

	@Test
	public void queryExitGameAsksAndCancelClosesAndOkEndsTheGame() throws Exception {
		FishingJoy game = GameHost.launch();
		NativeWrapper.queryExitGame();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(game.getString(R.string.msg_confirm_exit_dialog), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(NativeGame.calls().contains("exitGame()"));

		// The value is read back from UserDefaultsPreference after the OK press below.
		NativeWrapper.setIntegerForKey("gold", 42);
		NativeWrapper.queryExitGame();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(42, game.getSharedPreferences("UserDefaultsPreference", 0).getInt("gold", 0));
		assertTrue(NativeGame.calls().contains("exitGame()"));
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void forceExitGameEndsTheGameThroughTheEngine() throws Exception {
		FishingJoy game = GameHost.launch();
		// No looper idle is needed here: the exitGame call, the finish and the kill are all seen
		// as soon as forceExitGame returns.
		NativeWrapper.forceExitGame();
		assertTrue(NativeGame.calls().contains("exitGame()"));
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
