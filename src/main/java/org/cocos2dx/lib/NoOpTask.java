/*
 * A Runnable whose run does nothing, for callers that need some Runnable.
 */
package org.cocos2dx.lib;

class NoOpTask implements Runnable {
    public void run() {
    }
}
