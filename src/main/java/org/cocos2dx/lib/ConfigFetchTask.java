/*
 * Downloads game config text, then queues a DecryptConfigTask on the GL thread to hand that text
 * to native code.
 */
package org.cocos2dx.lib;

class ConfigFetchTask implements Runnable {
    private final String url;

    ConfigFetchTask(String address) {
        url = address;
    }

    public void run() {
        String result = GameConfigController.httpGet(url);
        Cocos2dxGLSurfaceView glView = Wrapper.getGLSurfaceView();
        // Without a GL view, the fetched text is dropped.
        if (glView != null) {
            glView.queueEvent(new DecryptConfigTask(this, result));
        }
    }
}
