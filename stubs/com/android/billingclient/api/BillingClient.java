// Stand-in for the store billing client: empty catalogue, no purchases, every purchase flow unpaid; no network.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final String TAG = "BillingClient";
    /**
     * Static and never cleared: items added in one test stay for every later client in the
     * process.
     */
    private static final List<ProductDetails> catalogue = new ArrayList<>();
    private static final List<Purchase> owned = new ArrayList<>();

    public static class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public interface PurchasesUpdatedListener { void onPurchasesUpdated(BillingResult result, List<Purchase> purchases); }
    public interface BillingClientStateListener { void onBillingSetupFinished(BillingResult result); }
    public interface ProductDetailsResponseListener { void onProductDetailsResponse(BillingResult result, List<ProductDetails> details); }
    public interface PurchasesResponseListener { void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases); }
    public interface ConsumeResponseListener { void onConsumeResponse(BillingResult result, String purchaseToken); }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** For tests only: puts an item in the catalogue. */
    public static void addProduct(ProductDetails product) {
        catalogue.add(product);
    }

    /** For tests only: the user has paid for this purchase; the next purchase flow of its product answers with it. */
    public static void addPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    /**
     * The context is ignored, and build succeeds without enablePendingPurchases, which the real
     * builder requires.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void startConnection(BillingClientStateListener stateListener) {
        Log.i(TAG, "startConnection");
        ready = true;
        // Reports OK at once on the caller's thread, whereas the real client binds to the store
        // and answers later.
        stateListener.onBillingSetupFinished(ok());
    }

    public void endConnection() {
        Log.i(TAG, "endConnection");
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Answers before returning, unlike the real asynchronous query.
     */
    public void queryProductDetailsAsync(List<String> productIds, String productType, ProductDetailsResponseListener detailsListener) {
        Log.i(TAG, "queryProductDetails " + productType + " " + productIds);
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails product : catalogue) {
            if (product.getProductType().equals(productType) && productIds.contains(product.getProductId())) {
                found.add(product);
            }
        }
        detailsListener.onProductDetailsResponse(ok(), found);
    }

    public BillingResult launchBillingFlow(Activity activity, ProductDetails product, String developerPayload) {
        Log.i(TAG, "launchBillingFlow " + product.getProductId() + " " + developerPayload);
        if (!catalogue.contains(product)) {
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item unavailable");
        }
        for (Purchase purchase : owned) {
            if (purchase.getProductId().equals(product.getProductId())) {
                List<Purchase> paid = new ArrayList<>();
                paid.add(purchase);
                listener.onPurchasesUpdated(ok(), paid);
                return ok();
            }
        }
        // No store screen appears: an unowned product is reported as USER_CANCELED with a null
        // list.
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
        return ok();
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener purchasesListener) {
        Log.i(TAG, "queryPurchases " + productType);
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            for (ProductDetails product : catalogue) {
                if (product.getProductId().equals(purchase.getProductId()) && product.getProductType().equals(productType)) {
                    found.add(purchase);
                    break;
                }
            }
        }
        purchasesListener.onQueryPurchasesResponse(ok(), found);
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        Log.i(TAG, "consume " + purchaseToken);
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                owned.remove(purchase);
                consumeListener.onConsumeResponse(ok(), purchaseToken);
                return;
            }
        }
        consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), purchaseToken);
    }
}
