/*
 * Reports a dialog button press to native code, passing the listener's serial and button index
 * unchanged.
 */
package org.cocos2dx.lib;

class AlertButtonClickTask implements Runnable {
    final AlertViewListener listener;

    AlertButtonClickTask(AlertViewListener alertListener) {
        listener = alertListener;
    }

    public void run() {
        NativeWrapper.nativeClickedButtonAtIndex(listener.serial, listener.which);
    }
}
