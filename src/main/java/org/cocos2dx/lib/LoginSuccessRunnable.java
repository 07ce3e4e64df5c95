/*
 * Tells the native game that login succeeded; IAPWrapper queues it to the GL thread.
 */
package org.cocos2dx.lib;

/*package*/
class LoginSuccessRunnable implements Runnable {

	@Override
    public void run(){
    	NativeWrapper.nativeDidLoginSuccess();
    }
}
