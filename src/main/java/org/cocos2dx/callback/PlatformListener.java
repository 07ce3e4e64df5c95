/*
 * A callback with two int notifications: progress updates and a final code.
 */
package org.cocos2dx.callback;

public interface PlatformListener {
    void onFinish(int code);
    
    void onProgress(int progress);
}
