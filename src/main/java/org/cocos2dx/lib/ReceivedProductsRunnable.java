/*
 * Holds the received products string and passes it to the native received-products callback when
 * run.
 */
package org.cocos2dx.lib;

class ReceivedProductsRunnable implements Runnable {
	
	private final String productsJson;
	
	ReceivedProductsRunnable(String productsJson) {
		this.productsJson = productsJson;
	}
	
	@Override
	public void run()
    {
        NativeWrapper.nativeDidReceivedProducts(productsJson);
    }
}
