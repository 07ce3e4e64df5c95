/*
 * Listener that passes each progress value, together with its stored float amount truncated to
 * int, to the shared ConsumeLimit check.
 */
package org.cocos2dx.lib;

import org.cocos2dx.callback.PlatformListener;

class IapState implements PlatformListener {
    public float amount = 0;

    public IapState(float t) {
        amount = t;
    }

    @Override
    public void onProgress(int progress) {

        ConsumeLimit.getInstance().isLimited(progress, (int) amount);
    }

    @Override
    public void onFinish(int result) {

    }
}
