/*
 * Converts between byte arrays and single-line Base64 text, in both directions.
 */
package com.cyledor.pay.limit.a;

import android.util.Base64;

/**
 * Base64 of the stored counters.
 */
public class a {
	public static byte[] a(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}

	public static String a(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
