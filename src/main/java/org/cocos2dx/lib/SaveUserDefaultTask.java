/*
 * Saves user defaults on a background thread. Afterward, on the main thread, it clears
 * Wrapper.saveScheduled and logs success.
 */
package org.cocos2dx.lib;

import android.os.AsyncTask;

class SaveUserDefaultTask extends AsyncTask<String, Integer, Long> {
    final SaveUserDefaultStarter owner;

    SaveUserDefaultTask(SaveUserDefaultStarter starter) {
        owner = starter;
    }

    /**
     * Always returns 0, so the finish step has no failure branch and always reports success.
     */
    protected Long runSaveUserDefault(String... params) {
        Wrapper.saveUserDefault();
        return 0L;
    }

    protected void finishSaveUserDefault(Long result) {
        Wrapper.saveScheduled = false;
        Wrapper.logMessage("Success to saveUserDefaultAsync");
    }

    @Override
    protected Long doInBackground(String... params) {
        return runSaveUserDefault(params);
    }

    @Override
    protected void onPostExecute(Long result) {
        finishSaveUserDefault(result);
    }
}
