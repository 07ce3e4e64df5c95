package org.cocos2dx.lib;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

	// downloads the config file into the app's storage; answers its path, or null
	public static String request(String urlstr) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlstr).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			InputStream in = conn.getInputStream();
			File file = new File(Wrapper.getActivity().getFilesDir(), Uri.parse(urlstr).getLastPathSegment());
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
