/*
 * Holds one transaction id and passes it to the native completed-transaction callback when run.
 */
package org.cocos2dx.lib;

/*package*/
class CompleteTransactionRunnable implements Runnable {
	
	private final String transactionId;
	
	CompleteTransactionRunnable(String transId) {
		this.transactionId = transId;
	}
	
	@Override
	public void run() {
		NativeWrapper.nativeDidCompleteTransaction(transactionId);
	}

}
