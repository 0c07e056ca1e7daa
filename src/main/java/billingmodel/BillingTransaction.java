/*
 * Holds one purchase in immutable fields and flattens it into a map with hyphenated keys.
 * BillingManager fills transactionId from the store's order id, and finishCompletedTransaction
 * matches on that id.
 */
package billingmodel;

import java.util.HashMap;

/**
 * A purchase as the store reports it.
 */
public class BillingTransaction {
	private final String transactionId, productId, purchaseToken, developerPayload;
	private final long purchaseTime;

	public BillingTransaction(String transactionId, String productId, String purchaseToken, String developerPayload, long purchaseTime) {
		this.transactionId = transactionId;
		this.productId = productId;
		this.purchaseToken = purchaseToken;
		this.developerPayload = developerPayload;
		this.purchaseTime = purchaseTime;
	}

	/**
	 * Returns a new map on each call; purchaseTime goes in boxed as a Long under "purchase-time".
	 */
	public HashMap<String, Object> toMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("transaction-id", transactionId);
		map.put("product-id", productId);
		map.put("purchase-token", purchaseToken);
		map.put("developer-payload", developerPayload);
		map.put("purchase-time", purchaseTime);
		return map;
	}
}
