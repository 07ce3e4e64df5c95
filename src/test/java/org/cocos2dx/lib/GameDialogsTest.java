/*
 * Opens each dialog through NativeWrapper, works its buttons or text field, and waits for the
 * matching native call. dialog() polls until the latest alert is showing, since dialogs are built
 * on the UI thread, and press() clicks and then waits for the expected call. setUp clears the
 * launch calls, so only the dialog answers are seen.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import org.cocos2dx.GameHost;
import org.cocos2dx.GoldenFishGame.FishingJoy;
import org.cocos2dx.standin.NativeGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dialogs the game opens and the answers they send back to it. */
@RunWith(GameHost.Runner.class)
public class GameDialogsTest {
	private FishingJoy game;

	@Before
	public void setUp() throws Exception {
		game = GameHost.launch();
		GameHost.until("start", () -> true);
		NativeGame.clear();
	}

	private AlertDialog dialog() {
		GameHost.until("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int button, String call) {
		dialog.getButton(button).performClick();
		GameHost.received(call);
	}

	private void type(AlertDialog dialog, String text) {
		((EditText) shadowOf(dialog).getView()).setText(text);
	}

	@Test
	public void alertViewButtonsAnswerTheirIndex() {
		int[] buttons = {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL};
		// Each pass opens a fresh alert with four labels; the three buttons carry the first three,
		// and negative, positive and neutral answer indexes 0, 1 and 2 with the alert's tag 7.
		for (int i = 0; i < 3; i++) {
			NativeWrapper.showAlertView(7, "Lucky", "Claim the prize?", new String[] {"No", "Yes", "Later", "Never"});
			AlertDialog dialog = dialog();
			assertEquals("Lucky", shadowOf(dialog).getTitle());
			assertEquals("Claim the prize?", shadowOf(dialog).getMessage());
			assertEquals(new String[] {"No", "Yes", "Later"}[i], dialog.getButton(buttons[i]).getText());
			press(dialog, buttons[i], "nativeClickedButtonAtIndex(7," + i + ")");
		}
		// an alert that arrives when the activity is gone is dropped
		Wrapper.setActivityAndView(null, null);
		NativeWrapper.showAlertView(8, "Lucky", "Claim the prize?", new String[] {"No"});
		// Idling runs the posted alert with no activity, and the test expects it to pass without
		// throwing.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void inputDialogSendsTheTrimmedText() {
		NativeWrapper.showInputDialog("Your name", "");
		AlertDialog dialog = dialog();
		assertEquals("Your name", shadowOf(dialog).getTitle());
		// The text is trimmed before it is sent, so "  Nemo " arrives as Nemo.
		type(dialog, "  Nemo ");
		press(dialog, AlertDialog.BUTTON_POSITIVE, "nativeInputDialogConfirmed(Nemo)");
		NativeWrapper.showInputDialog("", "");
		// An empty title is replaced by a fixed default, compared here as the test holds it.
		assertEquals("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", shadowOf(dialog()).getTitle());
	}

	@Test
	public void exitConfirmAnswersOkAndCancel() {
		NativeWrapper.showGameLayerExitConfirm();
		press(dialog(), AlertDialog.BUTTON_POSITIVE, "nativeConfirmExitGameLayer()");
		NativeWrapper.showGameLayerExitConfirm();
		press(dialog(), AlertDialog.BUTTON_NEGATIVE, "nativeCancelExitGameLayer()");
	}

	@Test
	public void redeemDialogSendsTheCodeOrFails() {
		NativeWrapper.showRedeemView();
		AlertDialog dialog = dialog();
		// The message is a string resource read by its raw id.
		assertEquals(game.getString(2131099942), shadowOf(dialog).getMessage());
		type(dialog, "FISH2013");
		press(dialog, AlertDialog.BUTTON_POSITIVE, "nativeTransmitRedeemCode(FISH2013)");
		NativeWrapper.showRedeemView();
		// Cancelling the redeem dialog reports failure and sends no code.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE, "nativeRedeemFailed()");
	}
}
