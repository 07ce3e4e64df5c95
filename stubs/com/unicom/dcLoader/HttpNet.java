/*
 * Stand-in for the China Unicom pay SDK's network access: doPost makes a real POST and
 * answers the response stream, or null when the request cannot be made.
 */
package com.unicom.dcLoader;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpNet {
	private static HttpNet instance = null;

	public static HttpNet getInstances() {
		if (instance == null) {
			instance = new HttpNet();
		}
		return instance;
	}

	public InputStream doPost(String url, String param) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(param.getBytes("UTF-8"));
			out.close();
			return connection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
