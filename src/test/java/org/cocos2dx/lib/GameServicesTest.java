/*
 * Drives the game's network and SDK hooks through NativeWrapper and checks what reaches the native
 * game, GameServers, FlurryAgent and PBAdsAdapter. setUp empties the stored location before the
 * launch so the fetch has to write it again, then waits for the launch's own server-time answer
 * before clearing the calls, so later waits see only each test's calls. The file also covers
 * HTTPMethod's zlib helpers, the bundled apk install and the apk signature value.
 */
package org.cocos2dx.lib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.GameHost;
import org.cocos2dx.GoldenFishGame.FishingJoy;
import org.cocos2dx.jalvatia.PBAdsAdapter;
import org.cocos2dx.standin.GameServers;
import org.cocos2dx.standin.NativeGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The game's servers and the SDKs, reached as the native game calls them. */
@RunWith(GameHost.Runner.class)
public class GameServicesTest {
	private static final String CONFIG_URL = "http://time.example/showtime.php";
	/**
	 * Matches a JSON body whose time is a quoted string of digits, such as {"time":"12345"}.
	 */
	private static final String TIME_BODY = "\\{\"time\":\"\\d+\"\\}";
	private FishingJoy game;

	@Before
	public void setUp() throws Exception {
		// Emptied before the launch, since an old value could otherwise already equal
		// GameServers.area.
		NativeWrapper.setStringForKey("uslocation", "");
		game = GameHost.launch();
		GameHost.until("the launch's time", () -> NativeGame.calls().stream().anyMatch(c -> c.startsWith("NT(")));
		NativeGame.clear();
	}

	@Test
	public void locationLandsInUserDefaults() {
		GameHost.until("the location", () -> GameServers.area.equals(NativeWrapper.getStringForKey("uslocation", "")));
		assertFalse(GameServers.plainHosts.contains("geo.gameservice.example"));
	}

	@Test
	public void requestNTGivesTheServerTime() {
		long before = System.currentTimeMillis() / 1000;
		NativeWrapper.requestNT();
		GameHost.until("the time", () -> !NativeGame.calls().isEmpty());
		String call = NativeGame.calls().get(0);
		// The call reads like NT(12345); the digits are pulled out and must lie between the time
		// before the request and now, in seconds.
		long time = Long.parseLong(call.replaceAll("NT\\((\\d+)\\)", "$1"));
		assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);
	}

	@Test
	public void gameConfigIsFetchedAndDownloaded() throws Exception {
		// getGameConfig hands the body to nativeDecryptGameConfigInfo, while downloadGameConfig
		// saves it under the URL's last path segment in the files dir and hands over that path.
		NativeWrapper.getGameConfig(CONFIG_URL);
		NativeWrapper.downloadGameConfig(CONFIG_URL);
		File file = new File(game.getFilesDir(), "showtime.php");
		GameHost.received("nativeParseGameConfigPath(" + file.getAbsolutePath() + ")");
		GameHost.until("the config info",
				() -> NativeGame.calls().stream().anyMatch(c -> c.matches("nativeDecryptGameConfigInfo\\(" + TIME_BODY + "\\)")));
		assertTrue(new String(Files.readAllBytes(file.toPath())).matches(TIME_BODY));
	}

	@Test
	public void answersThatAreNotWholeZlibDataAreNoAnswer() throws Exception {
		byte[] whole = HTTPMethod.deflate("{\"status\":\"ok\"}".getBytes());
		assertEquals("{\"status\":\"ok\"}", new String(HTTPMethod.inflate(whole)));
		// The truncated stream is inflated on a daemon thread with a 10-second limit, so an
		// inflate that never ends fails the test instead of hanging it; the expected answer is
		// null.
		FutureTask<byte[]> truncated = new FutureTask<byte[]>(() -> HTTPMethod.inflate(Arrays.copyOf(whole, whole.length - 4)));
		Thread thread = new Thread(truncated);
		thread.setDaemon(true);
		thread.start();
		assertNull(truncated.get(10, TimeUnit.SECONDS));
		// Bytes that are not zlib at all, such as an HTML error page, also give null.
		assertNull(HTTPMethod.inflate("<html>Bad Gateway</html>".getBytes()));
	}

	@Test
	public void eventsReachFlurry() {
		NativeWrapper.logEvent("Shoot");
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("gun", "laser");
		NativeWrapper.logEvent("Buy", params);
		GameHost.until("the event with its params", () -> FlurryAgent.events.contains("Buy " + params));
		// logEvent puts the channel id 100102 into the caller's own table, which is why the
		// recorded event text matches params after the call.
		assertEquals("100102", params.get("ChannelID"));
		assertTrue(FlurryAgent.events.contains("Shoot"));
	}

	@Test
	public void adCallsReachTheAdService() {
		PBAdsAdapter.calls.clear();
		NativeWrapper.addMoreGameButton();
		NativeWrapper.hideMoreGameButton();
		NativeWrapper.showFullScreenAd();
		NativeWrapper.hideFullScreenAd();
		// Each wrapper call maps to one adapter call, in order: show, hide, close, dismiss.
		assertEquals(Arrays.asList("show", "hide", "close", "dismiss"), PBAdsAdapter.calls);
	}

	@Test
	public void alipayApkIsCopiedAndInstalled() throws Exception {
		NativeWrapper.openAlipayActivity();
		shadowOf(getMainLooper()).idle();
		// The apk is copied from the assets into the files dir and must match them byte for byte;
		// the toast text is checked as is.
		File apk = new File(game.getFilesDir(), "alipay_5051.apk");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(apk), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertArrayEquals(getClass().getResourceAsStream("/assets/alipay_5051.apk").readAllBytes(),
				Files.readAllBytes(apk.toPath()));
		assertEquals("正在解压安装，请稍后...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void apkSignatureIsTheHashOfTheSigningKey() {
		// With no signatures in the package info the answer is empty; once one certificate is set,
		// it is a fixed 32-hex-digit value.
		assertEquals("", NativeWrapper.getApkSignature());
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
				new Signature[] { new Signature(Base64.decode(CERT, 0)) };
		assertEquals("4922ffcf1e4145f7f46e75c9e4c602cc", NativeWrapper.getApkSignature());
	}

	/**
	 * Base64 of one certificate, decoded with flags 0 before it is set as the package signature.
	 */
	private static final String CERT = "MIIBbjCCARWgAwIBAgIUORFezOpPmfu3nmaWyUWL/cC850IwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAwwBYTAgFw0y"
			+ "NjEyMTAyMDQxNTRaGA8yMTI2MTExNjIwNDE1NFowDDEKMAgGA1UEAwwBYTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABOgdEqfDL1bjpEvOGzTV"
			+ "5dTcWTtD/wftuCYAHUH/JKD92+VJepvwb4V85dtt59/RRA5jO77BNPIlJfl2CxKn3f+jUzBRMB0GA1UdDgQWBBQqGLSB81U5tl1thV1BAFzqVsAo"
			+ "PDAfBgNVHSMEGDAWgBQqGLSB81U5tl1thV1BAFzqVsAoPDAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0cAMEQCIDglk34PTCWxJJ3xHV/F"
			+ "YpjhZS1jhTyD390YjqIOV4ezAiBmq6uhyetFaYq6+vHgxl520o5gql+HvLCJFcFOCB3HRw==";
}
