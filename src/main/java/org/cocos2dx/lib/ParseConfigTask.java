package org.cocos2dx.lib;

class ParseConfigTask implements Runnable {
    final AdsQueryRunnable owner;
    private final String configPath;

    ParseConfigTask(AdsQueryRunnable queryRunnable, String path) {
        owner = queryRunnable;
        configPath = path;
    }

    public void run() {
        NativeWrapper.nativeParseGameConfigPath(configPath);
    }
}
