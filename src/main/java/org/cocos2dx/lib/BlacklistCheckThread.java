/*
 * Queries a server on a background thread and sets or clears the local blacklist entry from the
 * server's JSON reply.
 */
package org.cocos2dx.lib;

import org.json.JSONObject;

class BlacklistCheckThread extends Thread {
    private final String url;

    BlacklistCheckThread(String address) {
        url = address;
    }

    public void run() {
        try {
            String response = HTTPMethod.httpGet(url);
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equals("ok")) {
                // An "ok" reply with info 1 adds the user, and any other info value removes them.
                // A non-ok status, or any network or parse exception, leaves the blacklist entry
                // as it was.
                boolean isBlacklist = json.getInt("info") == 1;
                if (isBlacklist) {
                    Blacklist.addUserToBlacklist();
                } else {
                    Blacklist.removeUserFromBlacklist();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
