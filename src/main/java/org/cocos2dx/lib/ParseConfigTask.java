/*
 * Passes a game config path unchanged to nativeParseGameConfigPath and keeps the creating
 * GameConfigDownloadTask as its owner.
 */
package org.cocos2dx.lib;

class ParseConfigTask implements Runnable {
    final GameConfigDownloadTask owner;
    private final String configPath;

    ParseConfigTask(GameConfigDownloadTask downloadTask, String path) {
        owner = downloadTask;
        configPath = path;
    }

    public void run() {
        NativeWrapper.nativeParseGameConfigPath(configPath);
    }
}
