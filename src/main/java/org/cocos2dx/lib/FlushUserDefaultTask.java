/*
 * Saves user defaults directly on the running thread and leaves Wrapper.saveScheduled untouched.
 */
package org.cocos2dx.lib;

class FlushUserDefaultTask implements Runnable {
    public void run() {
        Wrapper.saveUserDefault();
    }
}
