package org.cocos2dx.lib;

class AdsCloseTask implements Runnable {
    private final String adId;

    AdsCloseTask(String id) {
        adId = id;
    }

    public void run() {
        AdsController.fetchAsync(adId);
    }
}
