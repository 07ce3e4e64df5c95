package org.cocos2dx.lib;

class DbWriteTask implements Runnable {
    private final String payload;

    DbWriteTask(String data) {
        payload = data;
    }

    public void run() {
        FishGameDBManager.getInstance().execute(payload);
    }
}
