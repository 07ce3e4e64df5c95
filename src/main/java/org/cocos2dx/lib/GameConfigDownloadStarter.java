/*
 * A Runnable that calls GameConfigController.downloadConfigAsync with the given address.
 */
package org.cocos2dx.lib;

class GameConfigDownloadStarter implements Runnable {
    private final String url;

    GameConfigDownloadStarter(String address) {
        url = address;
    }

    public void run() {
        GameConfigController.downloadConfigAsync(url);
    }
}
