package org.cocos2dx.lib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdsController {
	
	public static void reportAsync(String ip) {
		if (ip != null && !ip.equals("")) {
			new Thread(new ConfigFetchTask(ip)).start();
		}
	}

	public static String httpGet(String urlstr) {
		String s = "";
		try {
			URL url = new URL(urlstr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			s = conn.getResponseMessage();
			conn.connect();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = reader.readLine();
			s = line;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public static void fetchAsync(String url) {
		Thread t = new Thread(new AdsQueryRunnable(url));
		t.start();
	}
}
