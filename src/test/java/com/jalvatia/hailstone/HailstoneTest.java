/*
 * Checks the Hailstone statistics, redeem and feedback paths end to end against GameServers, with
 * the test itself serving as both listener so that each callback appends a short tag to results.
 * Each test drives the SDK through HSInstance or NativeWrapper, then polls with GameHost.until,
 * which idles the main looper, until the servers' recorded state or the results list shows the
 * expected outcome. The GameServers failure switches are static and shared by all tests, so
 * tearDown clears them after every test.
 */
package com.jalvatia.hailstone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.util.Base64;

import com.jalvatia.hailstone.HSUtils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.GameHost;
import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.standin.GameServers;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Hailstone statistics from the game, and the Hailstone redeem and feedback services. */
@RunWith(GameHost.Runner.class)
public class HailstoneTest implements HSRedeemListener, HSFeedbackListener {
	/**
	 * Synchronized because the callbacks add to it while the polling lambdas read its size and
	 * contents; the final asserts compare tags in the order the callbacks arrived.
	 */
	private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

	public void RedeemSuccess(int amount) {
		results.add("success " + amount);
	}

	public void RedeemFailed(int code, String message) {
		// Only the code is kept, so the message text never affects an assert.
		results.add("failed " + code);
	}

	public void FeedbackResult(int code, String message) {
		results.add("feedback " + code);
	}

	@After
	public void tearDown() {
		// Cleared after every test, since a test that stops midway would otherwise leave a server
		// switch set for the next one.
		GameServers.hailstoneDown = false;
		GameServers.redeemSignSpoiled = false;
		GameServers.feedbackRefused = false;
	}

	private static boolean sent(String part) {
		// Iteration holds the list's own lock, so a message added while the stream runs cannot
		// break it.
		synchronized (GameServers.hailstoneMessages) {
			return GameServers.hailstoneMessages.stream().anyMatch(m -> m.contains(part));
		}
	}

	private static void init() throws Exception {
		GameServers.start();
		HSInstance.initialized(new HSAppInfo(RuntimeEnvironment.getApplication(), "game", "appid", "100102", "0000"));
	}

	@Test
	public void gameEventsReachTheDataServerAndFailedOnesAreSentAtTheNextSession() throws Exception {
		GameHost.launch();
		NativeWrapper.HailStoneInit();
		NativeWrapper.HailStoneCustomEvent("k", "l1", "l2", "Catch", "Shark");
		// Both the init message and the event's type/description pair must reach the server before
		// the outage below begins.
		GameHost.until("the event", () -> sent("InitGame") && sent(":type=Catch:description=Shark"));
		// With the server down, the Whale event cannot be sent and has to land in the
		// HSCachePreference store; CachedNumber reaching 1 is the sign of that.
		GameServers.hailstoneDown = true;
		NativeWrapper.HailStoneCustomEvent("k", "l1", "l2", "Catch", "Whale");
		SharedPreferences cache = Utils.getContext().getSharedPreferences("HSCachePreference", 0);
		GameHost.until("the event cached", () -> cache.getInt("CachedNumber", 0) == 1);
		GameServers.hailstoneDown = false;
		// The new session is what sends the cached event, so Whale only reaches the server after
		// this call.
		HSInstance.startSession();
		GameHost.until("the cached event sent", () -> sent(":type=Catch:description=Whale"));
	}

	@Test
	public void redeemCodesAreCheckedAndMarkedUsed() throws Exception {
		init();
		GameServers.redeemCodes.put("FISH100", 100);
		GameServers.redeemCodes.put("FISH200", 200);
		GameServers.usedCodes.add("FISH300");
		HSInstance.redeemWithCode("FISH100", this);
		// Waiting until FISH100 is marked used ensures the second attempt below sees it as used.
		GameHost.until("the code used", () -> GameServers.usedCodes.contains("FISH100"));
		HSInstance.redeemWithCode("FISH100", this);
		HSInstance.redeemWithCode("", this);
		HSInstance.redeemWithCode("FISH300", this);
		// The first success plus three failures make four results: an already used code (FISH100
		// again, FISH300) answers 1 and the empty code answers 2, as the final assert spells out.
		GameHost.until("the code used elsewhere", () -> results.size() == 4);
		// A spoiled signature on the otherwise valid FISH200 must fail with 3 instead of crediting
		// 200.
		GameServers.redeemSignSpoiled = true;
		HSInstance.redeemWithCode("FISH200", this);
		GameHost.until("the sign refused", () -> results.size() == 5);
		assertEquals(Arrays.asList("success 100", "failed 1", "failed 2", "failed 1", "failed 3"), results);
	}

	@Test
	public void feedbackIsCheckedSentAndLimited() throws Exception {
		init();
		String content = "The cannon is too slow";
		// Content this short is answered with 2, the first entry of the asserted list, and it
		// never shows up in GameServers.feedback.
		HSInstance.userFeedback("qq 12345", "slow", this);
		// The server refuses the real content, which the listener reports as -1.
		GameServers.feedbackRefused = true;
		HSInstance.userFeedback("qq 12345", content, this);
		GameHost.until("the feedback refused", () -> results.contains("feedback -1"));
		GameServers.feedbackRefused = false;
		// The resend sits inside the poll and happens only while the refusal is the latest of two
		// results; once the server accepts it, the answer is 0.
		GameHost.until("the feedback sent", () -> {
			if (results.size() == 2) {
				HSInstance.userFeedback("qq 12345", content, this);
			}
			return results.contains("feedback 0");
		});
		// Repeating content that was already accepted is answered with 1, the limit this test
		// refers to.
		GameHost.until("the next refused", () -> {
			HSInstance.userFeedback("qq 12345", content, this);
			return results.contains("feedback 1");
		});
		assertEquals(Arrays.asList("feedback 2", "feedback -1", "feedback 0", "feedback 1"), results);
		// Only the accepted send is stored; its record holds the contact between commas and the
		// content as unwrapped Base64.
		assertEquals(1, GameServers.feedback.size());
		assertFalse(GameServers.plainHosts.contains("stat.vendor-stats.example"));
		assertTrue(GameServers.feedback.get(0).contains(",qq 12345,"));
		assertTrue(GameServers.feedback.get(0).contains(Base64.encodeToString(content.getBytes(), Base64.NO_WRAP)));
	}
}
