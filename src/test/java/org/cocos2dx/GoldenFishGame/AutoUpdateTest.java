/*
 * Exercises auto update. GameServers offers a version, NativeWrapper.checkVersion runs the check,
 * a dialog button starts the download service, and the service writes the apk and starts the
 * installer. setUp resets the statics on AutoUpdateController and UpdateDownloadService and gives
 * the server a fresh random apk, because those statics outlive each test. The helpers run in the
 * order check, press, download, and each one idles or polls the main looper so the next step sees
 * the work that was posted.
 */
package org.cocos2dx.GoldenFishGame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.cocos2dx.GameHost;
import org.cocos2dx.androidUtils.DownloadProcessBar;
import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.standin.GameServers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Auto update: the check, the dialog, the download with its progress, the installer. */
@RunWith(GameHost.Runner.class)
public class AutoUpdateTest {
	private FishingJoy game;
	private Application app;
	/**
	 * Random contents give the byte-for-byte comparison of the downloaded file something to catch.
	 */
	private final byte[] apk = new byte[300000];

	@Before
	public void setUp() throws Exception {
		game = GameHost.launch();
		app = RuntimeEnvironment.getApplication();
		new Random().nextBytes(apk);
		GameServers.updateApk = apk;
		GameServers.apkBroken = false;
		GameServers.updateNecessary = false;
		AutoUpdateController.newVersionCode = 0;
		AutoUpdateController.necessaryUpdate = false;
		UpdateDownloadService.isDownloading = false;
		UpdateDownloadService.apkFileSize = 0;
	}

	private AlertDialog check(int version) {
		GameServers.updateVersionCode = version;
		NativeWrapper.checkVersion();
		// Below version 2 no dialog is expected, so only the recorded version code is awaited;
		// check(1) then returns null.
		GameHost.until("the check", () -> AutoUpdateController.newVersionCode == version
				&& (version < 2 || ShadowAlertDialog.getLatestAlertDialog() != null));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private Intent press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The click posts its work, so the looper is idled before the started service is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(AutoUpdateController.updateDownloadAction, intent.getAction());
		// The URL embeds the offered version code, so check(2) expects FishingJoy-2.apk.
		assertEquals("https://update.example/apk/FishingJoy-" + GameServers.updateVersionCode + ".apk",
				intent.getStringExtra("apkURL"));
		return intent;
	}

	private void download(Intent intent) {
		// startCommand(0, 1) passes flags 0 and start id 1, running the download as it would run
		// after startService.
		Robolectric.buildService(UpdateDownloadService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void newerVersionIsDownloadedWithProgressAndInstalled() throws Exception {
		AlertDialog dialog = check(2);
		assertEquals(GameServers.updateIntro, shadowOf(dialog).getMessage());
		assertFalse(GameServers.plainHosts.contains("update.example"));
		// An optional update has not started downloading before the positive button is pressed; in
		// the necessary case it already has.
		assertFalse(NativeWrapper.isDownloading());
		download(press(dialog, AlertDialog.BUTTON_POSITIVE));
		Intent[] installer = new Intent[1];
		// The one-element array carries the started activity out of the lambda, so it can be
		// checked after the wait.
		GameHost.until("the installer", () -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
		File file = new File(AutoUpdateController.apkFilePath);
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		assertEquals(Uri.fromFile(file), installer[0].getData());
		// The game's progress bar, looked up by its raw id, must end at 100.
		assertEquals(100, ((DownloadProcessBar) game.findViewById(2131230776)).getProgress());
		GameHost.until("the notification at 100%", () -> game.getText(R.string.tap_to_install).equals(shadowOf(shadowOf(
				app.getSystemService(NotificationManager.class)).getNotification(3010)).getContentText()));
	}

	@Test
	public void necessaryUpdateDownloadsAndExitsOnNegative() {
		GameServers.updateNecessary = true;
		AlertDialog dialog = check(3);
		// A necessary update starts downloading as soon as the check finishes, before any button
		// is pressed.
		assertTrue(NativeWrapper.isDownloading());
		// Declining a necessary update ends the game, seen as nativeExitGame reaching the native
		// side.
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		GameHost.received("nativeExitGame()");
	}

	@Test
	public void noNewerVersionNoDialog() {
		assertNull(check(1));
	}

	@Test
	public void failedDownloadIsShown() {
		GameServers.apkBroken = true;
		// With a broken apk the download fails, and the user gets the download_failed toast
		// instead of the installer.
		download(press(check(4), AlertDialog.BUTTON_POSITIVE));
		GameHost.until("the toast", () -> game.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
	}
}
