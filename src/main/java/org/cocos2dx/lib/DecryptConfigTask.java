/*
 * Runs on the GL thread after ConfigFetchTask and passes the fetched config text, unchanged, to
 * nativeDecryptGameConfigInfo.
 */
package org.cocos2dx.lib;

class DecryptConfigTask implements Runnable {
    final ConfigFetchTask owner;
    private final String configInfo;

    DecryptConfigTask(ConfigFetchTask fetchTask, String info) {
        owner = fetchTask;
        configInfo = info;
    }

    public void run() {
        NativeWrapper.nativeDecryptGameConfigInfo(configInfo);
    }
}
