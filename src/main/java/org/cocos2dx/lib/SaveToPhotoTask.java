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

    protected Long saveImage(String... params) {
        Wrapper.logMessage("begin to saveToPhoto");
        try {
            if (MediaStore.Images.Media.insertImage(Wrapper.getActivity().getContentResolver(), imagePath, null, null) == null) {
                return new Long(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Long(-1);
        }
        return new Long(0);
    }

    protected void finishSaveToPhoto(Long result) {
        Wrapper.saveScheduled = false;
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
