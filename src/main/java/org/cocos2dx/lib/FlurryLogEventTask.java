package org.cocos2dx.lib;

import com.flurry.android.FlurryAgent;

import java.util.Hashtable;

/**
 * Logs a Flurry event, after first adding the channel ID to the caller's parameter table in place.
 */
class FlurryLogEventTask implements Runnable {
    private final Hashtable params;
    private final String eventName;

    FlurryLogEventTask(Hashtable table, String name) {
        params = table;
        eventName = name;
    }

    public void run() {
        // The ID is added only when the table has fewer than ten entries, so nine entries grow to
        // ten and ten stay unchanged. An existing ChannelID key is overwritten and the size does
        // not change.
        if (params != null && params.size() < 10) {
            params.put("ChannelID", NativeWrapper.getChannalIDString());
        }
        FlurryAgent.logEvent(eventName, params);
    }
}
