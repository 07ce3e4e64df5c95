/*
 * Stand-in for the China Unicom pay SDK's HTTP helper: only the listener type that
 * HttpRequestThread names.
 */
package com.unicom.dcLoader;

import java.io.InputStream;

public class HttpHelper {
	public interface RequestListener {
		void onCompeleted(InputStream response);
	}
}
