/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which cannot be had
 * here: it keeps the sessions and events it is given, so that a run or a test reads them.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
	public static final List<String> sessions = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	public static volatile String userId = null;
	public static volatile boolean logEnabled = false;

	public static void onStartSession(Context context, String apiKey) {
		sessions.add("start " + apiKey);
	}

	public static void onEndSession(Context context) {
		sessions.add("end");
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		events.add(parameters == null ? eventId : eventId + " " + parameters);
	}

	/**
	 * Only stores the flag; the Flurry SDK switches its own logging.
	 */
	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}
}
