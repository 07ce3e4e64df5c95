/*
 * Same forwarding as AlertButtonClickTask: the listener's serial and button index go unchanged to
 * nativeClickedButtonAtIndex.
 */
package org.cocos2dx.lib;

class AlertButtonTapTask implements Runnable {
    final AlertViewListener listener;

    AlertButtonTapTask(AlertViewListener alertListener) {
        listener = alertListener;
    }

    public void run() {
        NativeWrapper.nativeClickedButtonAtIndex(listener.serial, listener.which);
    }
}
