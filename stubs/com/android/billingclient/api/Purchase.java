// Stand-in for the store billing client's purchase record (a product the user has paid for).
package com.android.billingclient.api;

public class Purchase {
    private final String orderId, productId, purchaseToken, developerPayload;
    /**
     * Holds the time the object was created, while the library reads it from the purchase data.
     */
    private final long purchaseTime = System.currentTimeMillis();

    public Purchase(String orderId, String productId, String purchaseToken, String developerPayload) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
    }

    public String getOrderId() { return orderId; }
    public String getProductId() { return productId; }
    public String getPurchaseToken() { return purchaseToken; }
    public String getDeveloperPayload() { return developerPayload; }
    public long getPurchaseTime() { return purchaseTime; }
}
