/*
 * When run, creates and executes a SaveToPhotoTask for the stored image path.
 */
package org.cocos2dx.lib;

class SaveToPhotoStarter implements Runnable {
    private final String imagePath;

    SaveToPhotoStarter(String path) {
        imagePath = path;
    }

    public void run() {
        new SaveToPhotoTask(this, imagePath).execute();
    }
}
