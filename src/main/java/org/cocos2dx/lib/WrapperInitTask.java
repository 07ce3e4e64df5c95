package org.cocos2dx.lib;

class WrapperInitTask implements Runnable {
    public void run() {
        Wrapper.saveUserDefault();
    }
}
