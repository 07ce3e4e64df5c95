/*
 * Calls the NativeWrapper device helpers on a launched game and checks their effect on Android:
 * the browser intent, the gallery insert, files and the cache directory, and the answers about the
 * screen, version, device id, network and channel. The native graphics mode gives real image
 * handling, so the PNG written with ImageIO can be used by saveToPhoto.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.cocos2dx.GameHost;
import org.cocos2dx.GoldenFishGame.FishingJoy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowEnvironment;

/** What the game asks of the device: web pages, photos, files, cache and device facts. */
@RunWith(GameHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceServicesTest {
	private FishingJoy game;

	@Before
	public void setUp() throws Exception {
		game = GameHost.launch();
	}

	@Test
	public void openWebStartsTheBrowser() {
		NativeWrapper.openWeb("http://game.example/news");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://game.example/news"), intent.getData());
	}

	@Test
	public void saveToPhotoPutsTheImageInTheGallery() throws Exception {
		File shot = new File(game.getCacheDir(), "shot.png");
		// A 4x4 PNG is enough here; the gallery insert is still expected to declare image/jpeg.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", shot);
		ShadowContentResolver media = shadowOf(game.getContentResolver());
		NativeWrapper.saveToPhoto(shot.getPath());
		// The insert is awaited with until because it may come after saveToPhoto returns.
		GameHost.until("the photo", () -> !media.getInsertStatements().isEmpty());
		InsertStatement insert = media.getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
		assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
	}

	@Test
	public void externalFilesAndCache() throws Exception {
		// External storage must read as mounted for the write, read and folder calls below.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		NativeWrapper.write("fish.txt", "golden shark");
		assertEquals("golden shark", NativeWrapper.read("fish.txt"));
		assertTrue(NativeWrapper.checkFileExist("fish.txt"));
		assertFalse(NativeWrapper.checkFileExist("Fish/shots"));
		// createFolder("Fish", "shots") makes the nested path Fish/shots, which checkFileExist
		// then finds.
		NativeWrapper.createFolder("Fish", "shots");
		assertTrue(NativeWrapper.checkFileExist("Fish/shots"));
		File cache = game.getCacheDir();
		Files.write(new File(cache, "a.png").toPath(), new byte[1]);
		Files.write(new File(cache, "b.png").toPath(), new byte[1]);
		// Mode 0 deletes only the named file; mode 1 with an empty name empties the whole cache
		// directory.
		NativeWrapper.clearCache("a.png", 0);
		assertFalse(new File(cache, "a.png").exists());
		assertTrue(new File(cache, "b.png").exists());
		NativeWrapper.clearCache("", 1);
		assertEquals(0, cache.list().length);
	}

	@Test
	public void deviceAnswers() {
		DisplayMetrics metrics = game.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, NativeWrapper.getWidth());
		assertEquals(metrics.heightPixels, NativeWrapper.getHeight());
		// Panel size is the pixel diagonal divided by densityDpi; 480x800 at 240 dpi gives about
		// 3.89 inches.
		assertEquals(Math.hypot(metrics.widthPixels, metrics.heightPixels) / metrics.densityDpi,
				NativeWrapper.getPanelSizeInInch(), 0.01);
		assertEquals(1, NativeWrapper.getVersionCode());
		assertEquals("1.0", NativeWrapper.getVersionName());
		// The id is "emulator" followed by 32 characters from 0-9 and a-w, and it equals the value
		// saved under emulatorDeviceId in tjcPrefrences.
		assertTrue(NativeWrapper.getUID().matches("emulator[0-9a-w]{32}"));
		assertEquals(game.getSharedPreferences("tjcPrefrences", 0).getString("emulatorDeviceId", ""), NativeWrapper.getUID());
		assertTrue(NativeWrapper.networkAvailable());
		assertEquals("100102", NativeWrapper.getChannalIDString());
	}
}
