/*
 * Holds one transaction id and passes it to the native failed-transaction callback when run.
 */
package org.cocos2dx.lib;

/*package*/
class FailedTransactionRunnable implements Runnable {
	
	private final String transactionId;
	
	FailedTransactionRunnable(String transId) {
		this.transactionId = transId;
	}
	
	@Override
	public void run() {
		NativeWrapper.nativeDidFailedTransaction(transactionId);
	}

}
