package com.cyledor.pay.limit.a;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;

/**
 * The running SDK level, the counters' encryption below SDK 18 (the text XORed with the key,
 * then Base64), and the names the counters are stored under: per SIM and per device.
 */
public class b {
	public static int a() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * The key must have at least one byte, since its length is the modulus. XORing twice with the
	 * same key gives the data back.
	 */
	private static byte[] xor(String key, byte[] data) {
		byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
		}
		return out;
	}

	public static String a(String key, String text) {
		return a.a(xor(key, text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Reverse of a(key, text): decodes the Base64 first, then applies the same XOR.
	 */
	public static String b(String key, String text) {
		return new String(xor(key, a.a(text)), StandardCharsets.UTF_8);
	}

	// the storage name for the SIM in the phone
	public static String a(Context context) {
		String imsi = null;
		try {
			// Any failure, a missing permission among them, leaves imsi null.
			imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every phone without a readable SIM shares the name "simnone".
		return "sim" + (imsi == null ? "none" : imsi);
	}

	// the storage name for this device
	public static String b(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return "device" + (id == null ? "none" : id);
	}
}
