/*
 * Reports a new user to the stats server on a background thread. Once DataStat judges the reply
 * ok, it sets the isNewUser preference to false.
 */
package org.cocos2dx.lib;

import android.content.SharedPreferences;

class NewUserStatThread extends Thread {
    private final String url;
    private final SharedPreferences prefs;

    NewUserStatThread(String address, SharedPreferences preferences) {
        url = address;
        prefs = preferences;
    }

    public void run() {
        String response = "";
        try {
            response = HTTPMethod.httpGet(url);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // A null preferences object skips the write even when the reply is ok.
        if (DataStat.isResponseOk(response) && prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isNewUser", false);
            editor.commit();
        }
    }
}
