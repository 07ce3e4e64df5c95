package org.cocos2dx.lib;

class AdsOpenTask implements Runnable {
    private final String adId;

    AdsOpenTask(String id) {
        adId = id;
    }

    public void run() {
        AdsController.reportAsync(adId);
    }
}
