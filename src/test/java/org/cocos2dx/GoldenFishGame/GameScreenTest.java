/*
 * Checks the overlays the native game requests through NativeWrapper: the bulletin web view, the
 * scrolling marquee, the loading hint, the waiting dialog and toasts. setUp launches the game,
 * idles the looper once and clears the recorded native calls, so each test sees only its own
 * calls. shown() idles the looper before reading a view's visibility, because the show and hide
 * calls post their work to the UI thread.
 */
package org.cocos2dx.GoldenFishGame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.time.Duration;
import java.util.Calendar;

import org.cocos2dx.GameHost;
import org.cocos2dx.androidUtils.MarqueeTextView;
import org.cocos2dx.androidUtils.WaitingDialog;
import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.standin.NativeGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** What the game shows over its scene: bulletin, marquee, loading hint, waiting dialog, toasts. */
@RunWith(GameHost.Runner.class)
public class GameScreenTest {
	private static final String URL = "http://game.example/bulletin.html";
	private FishingJoy game;

	@Before
	public void setUp() throws Exception {
		game = GameHost.launch();
		// An always-true condition makes until idle the main looper once, letting the launch work
		// finish before the calls are cleared.
		GameHost.until("start", () -> true);
		NativeGame.clear();
	}

	/**
	 * Idles first, so the returned visibility reflects any show or hide posted before the call.
	 */
	private int shown(int id) {
		GameHost.until("ui", () -> true);
		return game.findViewById(id).getVisibility();
	}

	@Test
	public void bulletinWebViewPausesTheGameUntilHiddenOrClosed() {
		View close = game.findViewById(R.id.bulletin_toolbar_close_button);
		assertFalse(close.isShown());
		// Showing the bulletin pauses the native scene and hiding it resumes it; the close button
		// does the same as hideBulletinWebView.
		NativeWrapper.showBulletinWebView(1, URL);
		GameHost.received("nativeSetGameScenePause(true)");
		assertEquals(View.VISIBLE, shown(R.id.bulletin_view));
		assertTrue(close.isShown());
		assertEquals(URL, shadowOf((android.webkit.WebView) game.findViewById(R.id.bulletin_view)).getLastLoadedUrl());
		NativeWrapper.hideBulletinWebView();
		GameHost.received("nativeSetGameScenePause(false)");
		assertEquals(View.GONE, shown(R.id.bulletin_view));
		// Without this clear, the earlier pause(false) would satisfy the wait after the close
		// click at once.
		NativeGame.clear();
		NativeWrapper.showBulletinWebView(1, URL);
		assertEquals(View.VISIBLE, shown(R.id.bulletin_view));
		close.performClick();
		GameHost.received("nativeSetGameScenePause(false)");
		assertEquals(View.GONE, shown(R.id.bulletin_view));
		assertFalse(close.isShown());
	}

	@Test
	public void dailyBulletinShowsOnceADay() {
		// The stored day is set to yesterday, so type 2 shows once; a second request on the same
		// day shows nothing and sends no call at all.
		NativeWrapper.setIntegerForKey("shareSinaDay", Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);
		NativeWrapper.showBulletinWebView(2, URL);
		assertEquals(View.VISIBLE, shown(R.id.bulletin_view));
		NativeWrapper.hideBulletinWebView();
		assertEquals(View.GONE, shown(R.id.bulletin_view));
		NativeGame.clear();
		NativeWrapper.showBulletinWebView(2, URL);
		assertEquals(View.GONE, shown(R.id.bulletin_view));
		assertEquals("[]", NativeGame.calls().toString());
	}

	@Test
	public void marqueeScrollsTheBulletinUntilHidden() {
		MarqueeTextView marquee = game.findViewById(R.id.marquee_text);
		// An empty title keeps the marquee hidden.
		NativeWrapper.showBulletin("", "nothing", 0, 10f, 0, 0, 0);
		assertEquals(View.GONE, shown(R.id.marquee_text));
		NativeWrapper.showBulletin("Double gold", "today only", 0, 10f, 0, 0, 0);
		assertEquals(View.VISIBLE, shown(R.id.marquee_text));
		// The title and the text are joined by two spaces.
		assertEquals("Double gold  today only", marquee.getText().toString());
		int start = marquee.getScrollX();
		// idleFor moves the looper clock on by 200 ms, so the posted scroll steps run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(marquee.getScrollX() > start);
		NativeWrapper.hideBulletin();
		assertEquals(View.GONE, shown(R.id.marquee_text));
		// After hiding, the scroll is back at 0 and does not move as the clock goes on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(0, marquee.getScrollX());
	}

	@Test
	public void loadingHintAnimatesWhileShown() {
		ImageView img = game.findViewById(R.id.loading_hint_img);
		NativeWrapper.showLoadingAnimation();
		assertEquals(View.VISIBLE, shown(R.id.loading_hint));
		assertTrue(((AnimationDrawable) img.getDrawable()).isRunning());
		assertNotNull(img.getAnimation());
		NativeWrapper.hideLoadingAnimation();
		assertEquals(View.GONE, shown(R.id.loading_hint));
		// Hiding also removes the view animation from the image.
		assertNull(img.getAnimation());
	}

	@Test
	public void waitingDialogOpensAndGoes() {
		NativeWrapper.showWaitingDialog();
		GameHost.until("ui", () -> true);
		// The waiting dialog is a managed dialog with id 0; after removal the activity holds none
		// under that id.
		Dialog dialog = shadowOf(game).getDialogById(0);
		assertTrue(dialog instanceof WaitingDialog && dialog.isShowing());
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof ProgressBar);
		NativeWrapper.removeWaitingDialog();
		GameHost.until("ui", () -> true);
		assertNull(shadowOf(game).getDialogById(0));
	}

	@Test
	public void toastsShowTheTextAndTheNetworkNotice() {
		NativeWrapper.showToast("Fish caught");
		assertEquals("Fish caught", ShadowToast.getTextOfLatestToast());
		NativeWrapper.networkUnAvailableNotify();
		GameHost.until("ui", () -> true);
		// The network notice is a string resource read by its raw id, shown after the looper runs.
		assertEquals(game.getString(2131099967), ShadowToast.getTextOfLatestToast());
	}
}
