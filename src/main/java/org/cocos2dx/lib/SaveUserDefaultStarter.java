/*
 * When run, creates and executes a SaveUserDefaultTask so the save happens in the background.
 */
package org.cocos2dx.lib;

class SaveUserDefaultStarter implements Runnable {
    public void run() {
        new SaveUserDefaultTask(this).execute();
    }
}
