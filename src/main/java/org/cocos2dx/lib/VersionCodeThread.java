/*
 * Reports to the server on a background thread. When DataStat judges the reply ok, it stores the
 * given version code under "VersionCode" in preferences.
 */
package org.cocos2dx.lib;

import android.content.SharedPreferences;

class VersionCodeThread extends Thread {
    private final String url;
    private final SharedPreferences prefs;
    private final int versionCode;

    VersionCodeThread(String address, SharedPreferences preferences, int code) {
        url = address;
        prefs = preferences;
        versionCode = code;
    }

    public void run() {
        String response = "";
        try {
            response = HTTPMethod.httpGet(url);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (DataStat.isResponseOk(response)) {
            SharedPreferences.Editor editor = prefs.edit();
            // For example, a thread built with code 12 that gets an ok reply leaves VersionCode
            // set to 12. Any other reply keeps the old value.
            editor.putInt("VersionCode", versionCode);
            editor.commit();
        }
    }
}
