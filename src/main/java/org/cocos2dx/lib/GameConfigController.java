/*
 * Fetches game configuration over HTTP. fetchConfigAsync and downloadConfigAsync each start a
 * thread with a task for the given URL. httpGet and downloadConfig are the blocking request
 * helpers, with a 15 s connect and 30 s read timeout. downloadConfig stores the file in the app's
 * files dir under the URL's last path segment.
 */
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

public class GameConfigController {
	
	public static void fetchConfigAsync(String url) {
		// A null or empty URL starts no thread.
		if (url != null && !url.equals("")) {
			new Thread(new ConfigFetchTask(url)).start();
		}
	}

	// answers the first line of the body, or null when the request fails
	public static String httpGet(String urlstr) {
		String s = "";
		HttpURLConnection conn = null;
		BufferedReader reader = null;
		try {
			URL url = new URL(urlstr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			s = conn.getResponseMessage();
			conn.connect();
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			// Only the first line is kept; a body with no lines gives null, the same as a failed
			// request.
			String line = reader.readLine();
			s = line;
		} catch (IOException e) {
			e.printStackTrace();
			s = null;
		} finally {
			Wrapper.closeQuietly(reader);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return s;
	}
	
	public static void downloadConfigAsync(String url) {
		// Unlike fetchConfigAsync, this does not check the URL before starting the thread.
		Thread t = new Thread(new GameConfigDownloadTask(url));
		t.start();
	}

	// downloads the config file into the app's storage; answers its path, or null
	public static String downloadConfig(String urlstr) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlstr).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			in = conn.getInputStream();
			// The file is named by the URL's last path segment without the query, so
			// ".../conf/level.json?v=2" saves to level.json and replaces any earlier copy of that
			// name.
			File file = new File(Wrapper.getActivity().getFilesDir(), Uri.parse(urlstr).getLastPathSegment());
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Wrapper.closeQuietly(in);
			Wrapper.closeQuietly(out);
		}
		return null;
	}
}
