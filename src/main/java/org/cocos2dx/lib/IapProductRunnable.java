/*
 * Holds one product id and passes it to IAPWrapper.handleProduct when run.
 */
package org.cocos2dx.lib;

/*package*/
class IapProductRunnable implements Runnable {

	private final String productId;
	
	IapProductRunnable(String productId) {
		this.productId = productId;
	}
	
	@Override
	public void run() {
		IAPWrapper.handleProduct(productId);
	}

}
