/*
 * Sends a request on a background thread. When DataStat accepts the reply, it wipes every entry in
 * the given preferences and then refreshes DataStat's session data.
 */
package org.cocos2dx.lib;

import android.content.SharedPreferences;

class PrefsClearThread extends Thread {
    private final String url;
    private final SharedPreferences prefs;

    PrefsClearThread(String address, SharedPreferences preferences) {
        url = address;
        prefs = preferences;
    }

    public void run() {
        String response = "";
        try {
            response = HTTPMethod.httpGet(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (DataStat.isResponseOk(response)) {
            // The clear is committed before refreshSessionData runs. The prefs object must be
            // non-null here, since this thread does not check it the way NewUserStatThread does.
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();
            DataStat.refreshSessionData();
        }
    }
}
