/*
 * Reads the limits config file. hasEclipseMarker tests whether the file begins with the first n
 * bytes of the marker. decryptFileCopy drops those bytes and XORs the rest with them into a new
 * file, readFileText reads that file as UTF-8, and parseChargeModels turns the JSON array into a
 * map of charge limits per shop type.
 */
package com.cyledor.pay.limit.util2;

import com.cyledor.pay.limit.model.ChargeModel;
import com.cyledor.pay.limit.model.ShopTypeHide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The limits config as the server sends it: an n-byte marker (the start of "ECLIPSE"), then
 * the {type, day, month} records as JSON, each byte XORed with the marker's bytes in turn.
 */
public class LimitHelper {
	private static final String MARKER = "ECLIPSE";

	private static byte[] marker(int n) {
		// An n above the marker's 7 characters is clamped to 7.
		return MARKER.substring(0, Math.min(n, MARKER.length())).getBytes(StandardCharsets.US_ASCII);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		// The buffer is sized from available(), which for a FileInputStream is taken as the bytes
		// left in the file, and a read that hits end of stream stops early.
		byte[] data = new byte[in.available()];
		int read = 0;
		while (read < data.length) {
			int n = in.read(data, read, data.length - read);
			if (n < 0) {
				break;
			}
			read += n;
		}
		in.close();
		return data;
	}

	public static boolean hasEclipseMarker(String path, int n) throws IOException {
		byte[] data = readAll(new FileInputStream(path));
		byte[] marker = marker(n);
		if (data.length < marker.length) {
			return false;
		}
		for (int i = 0; i < marker.length; i++) {
			if (data[i] != marker[i]) {
				return false;
			}
		}
		return true;
	}

	public static File decryptFileCopy(String src, String dst, int n) throws IOException {
		byte[] data = readAll(new FileInputStream(src));
		byte[] marker = marker(n);
		// The marker bytes are dropped, and byte i of the rest is XORed with marker byte i mod the
		// marker length: with n 3 the marker is "ECL", so plain byte 4 uses marker byte 1, 'C'.
		byte[] plain = new byte[data.length - marker.length];
		for (int i = 0; i < plain.length; i++) {
			plain[i] = (byte) (data[marker.length + i] ^ marker[i % marker.length]);
		}
		FileOutputStream out = new FileOutputStream(dst);
		out.write(plain);
		out.close();
		return new File(dst);
	}

	public static String readFileText(File file) throws IOException {
		return new String(readAll(new FileInputStream(file)), StandardCharsets.UTF_8);
	}

	public static HashMap<ShopTypeHide, ChargeModel> parseChargeModels(String json) throws JSONException {
		HashMap<ShopTypeHide, ChargeModel> limits = new HashMap<ShopTypeHide, ChargeModel>();
		JSONArray records = new JSONArray(json);
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.getJSONObject(i);
			// A repeated type replaces the earlier record, since the map is keyed on the type.
			ShopTypeHide type = ShopTypeHide.getEnumByValue(record.getInt("type"));
			limits.put(type, new ChargeModel(type, record.getInt("day"), record.getInt("month")));
		}
		return limits;
	}
}
