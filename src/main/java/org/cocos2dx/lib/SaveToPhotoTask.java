/*
 * Copies an image file into the device's media store on a background thread. Afterward, on the
 * main thread, it clears Wrapper.saveScheduled and logs the outcome.
 */
package org.cocos2dx.lib;

import android.os.AsyncTask;
import android.provider.MediaStore;

class SaveToPhotoTask extends AsyncTask<String, Integer, Long> {
    final SaveToPhotoStarter owner;
    private final String imagePath;

    SaveToPhotoTask(SaveToPhotoStarter starter, String path) {
        owner = starter;
        imagePath = path;
    }

    /**
     * The path comes from the constructor, not from params. A null URI from insertImage or any
     * exception yields -1, and success yields 0.
     */
    protected Long saveImage(String... params) {
        Wrapper.logMessage("begin to saveToPhoto");
        try {
            if (MediaStore.Images.Media.insertImage(Wrapper.getActivity().getContentResolver(), imagePath, null, null) == null) {
                return -1L;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
        return 0L;
    }

    protected void finishSaveToPhoto(Long result) {
        // The flag is cleared after a failure as well as after a success.
        Wrapper.saveScheduled = false;
        // The result is unboxed for the comparison, so 0L logs success and -1L logs failure.
        Wrapper.logMessage(result == 0 ? "Success to saveToPhoto" : "Failed to saveToPhoto");
    }

    @Override
    protected Long doInBackground(String... params) {
        return saveImage(params);
    }

    @Override
    protected void onPostExecute(Long result) {
        finishSaveToPhoto(result);
    }
}
