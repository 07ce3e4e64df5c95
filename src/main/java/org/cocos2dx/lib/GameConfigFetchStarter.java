/*
 * A Runnable that calls GameConfigController.fetchConfigAsync with the given address.
 */
package org.cocos2dx.lib;

class GameConfigFetchStarter implements Runnable {
    private final String url;

    GameConfigFetchStarter(String address) {
        url = address;
    }

    public void run() {
        GameConfigController.fetchConfigAsync(url);
    }
}
