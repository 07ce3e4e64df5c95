/*
 * Stand-in for the native game (libgame.so), which is not in this project.
 * Under Robolectric it is the shadow of org.cocos2dx.lib.NativeWrapper: it answers the
 * native methods that the Java side asks, and records, in order and in the log, every call
 * that reaches the game, so that a run or a test reads what the game received.
 */
package org.cocos2dx.standin;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.NativeWrapper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeWrapper.class)
public class NativeGame {
	public static final int CHANNEL_ID = 100102;
	// the product table as the game sends it: product id -> its attributes
	public static final String PRODUCTS = "{"
			+ "\"PRODUCT_GOLD_1\":{\"name\":\"Gold pack\",\"price\":2,\"billingCode\":\"001\",\"CMMMSMSKey\":\"30000836360101\"},"
			+ "\"PRODUCT_VIP_ONEMONTH\":{\"name\":\"VIP one month\",\"price\":10,\"billingCode\":\"002\",\"CMMMSMSKey\":\"30000836360102\"}}";

	public static volatile boolean iapEnabled = true;
	private static final List<String> calls = new ArrayList<String>();

	static void record(String call) {
		synchronized (calls) {
			calls.add(call);
		}
		Log.i("NativeGame", call);
	}

	public static List<String> calls() {
		synchronized (calls) {
			return new ArrayList<String>(calls);
		}
	}

	public static void clear() {
		synchronized (calls) {
			calls.clear();
		}
	}

	/** What the game does once it has loaded its product table. */
	public static void sendProductInfo() {
		NativeWrapper.sendProductInfoToJava(PRODUCTS);
	}

	@Implementation
	public static int nativeGetChannalID() {
		return CHANNEL_ID;
	}

	@Implementation
	public static boolean nativeFlurryEnabled() {
		return true;
	}

	@Implementation
	public static boolean nativeIAPEnabled() {
		return iapEnabled;
	}

	@Implementation
	public static boolean nativeGameCenterEnabled() {
		return true;
	}

	@Implementation
	public static boolean nativeMoreGameEnabled() {
		return true;
	}

	@Implementation
	public static void NT(String time) {
		record("NT(" + time + ")");
	}

	@Implementation
	public static void exitGame() {
		record("exitGame()");
	}

	@Implementation
	public static void nativeExitGame() {
		record("nativeExitGame()");
	}

	@Implementation
	public static void nativeOnAppFirstRunTime() {
		record("nativeOnAppFirstRunTime()");
	}

	@Implementation
	public static void nativeSetGameScenePause(boolean pause) {
		record("nativeSetGameScenePause(" + pause + ")");
	}

	@Implementation
	public static void nativeClickedButtonAtIndex(int alertId, int buttonIndex) {
		record("nativeClickedButtonAtIndex(" + alertId + "," + buttonIndex + ")");
	}

	@Implementation
	public static void nativeInputDialogConfirmed(String text) {
		record("nativeInputDialogConfirmed(" + text + ")");
	}

	@Implementation
	public static void nativeTransmitRedeemCode(String code) {
		record("nativeTransmitRedeemCode(" + code + ")");
	}

	@Implementation
	public static void nativeRedeemFailed() {
		record("nativeRedeemFailed()");
	}

	@Implementation
	public static void nativeConfirmExitGameLayer() {
		record("nativeConfirmExitGameLayer()");
	}

	@Implementation
	public static void nativeCancelExitGameLayer() {
		record("nativeCancelExitGameLayer()");
	}

	@Implementation
	public static void nativeDidReceivedProducts(String products) {
		record("nativeDidReceivedProducts(" + products + ")");
	}

	@Implementation
	public static void nativeDidCompleteTransaction(String id) {
		record("nativeDidCompleteTransaction(" + id + ")");
	}

	@Implementation
	public static void nativeDidFailedTransaction(String id) {
		record("nativeDidFailedTransaction(" + id + ")");
	}

	@Implementation
	public static void nativeDidLoginSuccess() {
		record("nativeDidLoginSuccess()");
	}

	@Implementation
	public static void nativeDidLoginFailed() {
		record("nativeDidLoginFailed()");
	}

	@Implementation
	public static void nativeParseGameConfigPath(String path) {
		record("nativeParseGameConfigPath(" + path + ")");
	}

	@Implementation
	public static void nativeDecryptGameConfigInfo(String json) {
		record("nativeDecryptGameConfigInfo(" + json + ")");
	}
}
