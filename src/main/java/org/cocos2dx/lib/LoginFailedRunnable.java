/*
 * Runnable that reports a failed login to native code when run.
 */
package org.cocos2dx.lib;

/*package*/
class LoginFailedRunnable implements Runnable {

	@Override
    public void run(){
    	NativeWrapper.nativeDidLoginFailed();
    }
}
