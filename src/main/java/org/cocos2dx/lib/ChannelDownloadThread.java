/*
 * On a background thread, logs a Flurry "ChannelDownloads" event tagged with the channel ID, then
 * sets the isNewUserFlu preference to false.
 */
package org.cocos2dx.lib;

import android.content.SharedPreferences;

import java.util.Hashtable;

class ChannelDownloadThread extends Thread {
    private final SharedPreferences prefs;

    ChannelDownloadThread(SharedPreferences preferences) {
        prefs = preferences;
    }

    public void run() {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("ChannelID", NativeWrapper.getChannalIDString());
        FlurryAPIWrapper.logEventWithParams("ChannelDownloads", params);
        // The flag is written only after the event call returns, and commit writes it
        // synchronously on this background thread.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isNewUserFlu", false);
        editor.commit();
    }
}
