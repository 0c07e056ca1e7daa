/*
 * Declares the store billing operations: setup with an activity and listener, product and
 * subscription queries, purchases, restore, finishing transactions, ownership checks, and resume
 * and stop hooks. Results come back through the listener given to initialize.
 */
package billing;

import android.app.Activity;

import billingservice.BillingServiceListener;

/**
 * The store's billing calls that BillingHandler and SdkBridge make.
 */
public interface BillingService {
	void initialize(Activity activity, BillingServiceListener listener, String base64PublicKey);
	boolean canMakePayment();
	void requestProducts(String[] productIdentifiers, String[] subscriptionIdentifiers);
	void buyProduct(String productIdentifier, String developerPayload, Activity activity);
	void finishCompletedTransaction(String transactionId, boolean success);
	void restoreCompletedTransactions();
	boolean isProductPurchased(String productIdentifier);
	void onResume();
	void stop();
}
