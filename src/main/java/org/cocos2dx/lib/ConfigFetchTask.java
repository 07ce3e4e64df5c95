package org.cocos2dx.lib;

class ConfigFetchTask implements Runnable {
    private final String rawConfig;

    ConfigFetchTask(String config) {
        rawConfig = config;
    }

    public void run() {
        String result = AdsController.httpGet(rawConfig);
        Cocos2dxGLSurfaceView glView = Wrapper.getGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new DecryptConfigTask(this, result));
        }
    }
}
