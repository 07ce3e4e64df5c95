/*
 * Registers a key with the stats server on a background thread. On success, the reply's numeric
 * data goes to IAPWrapper.onKeyPrepared; on any failure, the key is saved as a "prepareKey"
 * record.
 */
package org.cocos2dx.lib;

import android.util.Log;

import org.json.JSONObject;

class PrepareKeyThread extends Thread {
    private final String key;

    PrepareKeyThread(String k) {
        key = k;
    }

    public void run() {
        boolean isError = false;
        try {
            if (!Wrapper.isNetworkAvailable()) {
                isError = true;
            } else {
                String response = HTTPMethod.httpPost("http://stat.service.example/?p/put/", key);
                if (response == null) {
                    isError = true;
                } else {
                    // Logs the raw reply at error level under the "param" tag before parsing it.
                    Log.e("param", response);
                    JSONObject json = new JSONObject(response);
                    if (!json.getString("status").equals("ok")) {
                        isError = true;
                    } else {
                        // The integer data field is turned into a string, so 42 becomes "42". A
                        // missing or non-integer field throws and is treated as a failure.
                        IAPWrapper.onKeyPrepared(json.getInt("data") + "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
        }
        if (isError) {
            DataStat.saveIapRecord("prepareKey", key);
        }
    }
}
