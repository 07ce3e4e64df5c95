/*
 * Sends a confirm key to the stats server on a background thread. If the send is not confirmed, it
 * stores the key as a "confirmKey" record through DataStat.saveIapRecord.
 */
package org.cocos2dx.lib;

import org.json.JSONObject;

class ConfirmKeyThread extends Thread {
    private final String key;

    ConfirmKeyThread(String k) {
        key = k;
    }

    public void run() {
        boolean isError = false;
        try {
            // Having no network counts as failure without trying the post, so the key is still
            // recorded.
            if (!Wrapper.isNetworkAvailable()) {
                isError = true;
            } else {
                String response = HTTPMethod.httpPost("http://stat.service.example/?p/doput", key);
                if (response == null) {
                    isError = true;
                } else if (!new JSONObject(response).getString("status").equals("ok")) {
                    isError = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
        }
        if (isError) {
            DataStat.saveIapRecord("confirmKey", key);
        }
    }
}
