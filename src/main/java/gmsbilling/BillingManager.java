/*
 * Implements BillingService over the store's BillingClient as a lazily created singleton.
 * initialize keeps the application context and the listener, then connects; onResume reconnects
 * when the client is not ready, and stop ends the connection and drops the client. Product and
 * ownership lookups each run the in-app query and then the subscription query, merge both results
 * and report the first error. buyProduct only opens GmsBillingActivity, and the store's answer
 * arrives in onPurchasesUpdated, which reports to the listener and finishes the purchase activity.
 * finishCompletedTransaction consumes a successful in-app purchase found by its order id.
 */
package gmsbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.brivitor.framework.billing.gms.GmsBillingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import billing.BillingService;
import billingmodel.BillingProduct;
import billingmodel.BillingTransaction;
import billingservice.BillingServiceListener;

/**
 * Billing through the store's billing client. Each purchase runs inside a GmsBillingActivity.
 */
public class BillingManager implements BillingService, BillingClient.PurchasesUpdatedListener {
	private static final String TAG = "BillingManager";

	private static BillingManager INSTANCE;

	/**
	 * Application context rather than the activity, so the client does not hold the activity
	 * passed to initialize. It stays null until initialize runs, which onResume checks before
	 * reconnecting.
	 */
	private Context context;
	private BillingServiceListener listener;
	private BillingClient client;
	/**
	 * Set by startPurchase and finished, then cleared, by finishPurchase, so only one purchase
	 * activity is tracked at a time.
	 */
	private Activity purchaseActivity;
	/**
	 * The last merged in-app and subscription purchases from queryOwned; empty until such a query
	 * completes.
	 */
	private List<Purchase> owned = new ArrayList<Purchase>();

	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static BillingManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new BillingManager();
		}

		return INSTANCE;
	}

	@Override
	public void initialize(Activity activity, BillingServiceListener listener, String base64PublicKey) {
		this.context = activity.getApplicationContext();
		this.listener = listener;
		connect();
	}

	/**
	 * Reuses an existing client and only starts its connection again. The setup result is just
	 * logged, so readiness is read later through canMakePayment.
	 */
	private void connect() {
		if (client == null) {
			client = BillingClient.newBuilder(context).setListener(this).build();
		}
		client.startConnection(result -> Log.d(TAG, "setup finished: " + result.getResponseCode()));
	}

	@Override
	public boolean canMakePayment() {
		// False before initialize, after stop, and while the connection is not ready.
		return client != null && client.isReady();
	}

	@Override
	public void onResume() {
		if (context != null && !canMakePayment()) {
			connect();
		}
	}

	@Override
	public void stop() {
		// Nulling the client makes canMakePayment false and lets a later connect build a new
		// client.
		if (client != null) {
			client.endConnection();
			client = null;
		}
	}

	/**
	 * Maps OK to null and any other code to a message; for example, code 3 with debug text "x"
	 * gives "Billing error 3: x".
	 */
	private static String error(BillingResult result) {
		if (result.getResponseCode() == BillingResponseCode.OK) {
			return null;
		}
		return "Billing error " + result.getResponseCode() + ": " + result.getDebugMessage();
	}

	/**
	 * Prefers the first result's error, so an in-app failure hides a subscription failure; returns
	 * null only when both queries succeeded.
	 */
	private static String firstError(BillingResult first, BillingResult second) {
		return error(first) != null ? error(first) : error(second);
	}

	/** Queries the products, then the subscriptions; done gets the first error and all that was found. */
	private void queryDetails(String[] products, String[] subscriptions, BiConsumer<String, List<ProductDetails>> done) {
		client.queryProductDetailsAsync(Arrays.asList(products), ProductType.INAPP, (result, found) ->
			client.queryProductDetailsAsync(Arrays.asList(subscriptions), ProductType.SUBS, (subsResult, subsFound) -> {
				// In-app details come first in the merged list, followed by subscriptions.
				ArrayList<ProductDetails> all = new ArrayList<ProductDetails>(found);
				all.addAll(subsFound);
				done.accept(firstError(result, subsResult), all);
			}));
	}

	/** Reads the owned products and subscriptions into owned; done gets the first error. */
	private void queryOwned(BiConsumer<String, List<Purchase>> done) {
		client.queryPurchasesAsync(ProductType.INAPP, (result, found) ->
			client.queryPurchasesAsync(ProductType.SUBS, (subsResult, subsFound) -> {
				ArrayList<Purchase> all = new ArrayList<Purchase>(found);
				all.addAll(subsFound);
				// Replaced rather than merged each time both queries finish; isProductPurchased
				// reads this list.
				owned = all;
				done.accept(firstError(result, subsResult), all);
			}));
	}

	/**
	 * Copies each purchase one to one, using its order id as the transaction id; an empty list
	 * gives an empty result.
	 */
	private static ArrayList<BillingTransaction> transactions(List<Purchase> purchases) {
		ArrayList<BillingTransaction> list = new ArrayList<BillingTransaction>();
		for (Purchase p : purchases) {
			list.add(new BillingTransaction(p.getOrderId(), p.getProductId(), p.getPurchaseToken(), p.getDeveloperPayload(), p.getPurchaseTime()));
		}
		return list;
	}

	@Override
	public void requestProducts(String[] productIdentifiers, String[] subscriptionIdentifiers) {
		// Reports every product that was found even when one of the two queries failed, and passes
		// the error alongside them.
		queryDetails(productIdentifiers, subscriptionIdentifiers, (error, found) -> {
			ArrayList<BillingProduct> products = new ArrayList<BillingProduct>();
			for (ProductDetails d : found) {
				products.add(new BillingProduct(d.getProductId(), d.getProductType(), d.getTitle(), d.getDescription(), d.getFormattedPrice(), d.getPriceMicros(), d.getCurrencyCode()));
			}
			listener.didReceiveBillingProducts(products, error);
		});
	}

	@Override
	public void buyProduct(String productIdentifier, String developerPayload, Activity activity) {
		// Only the product id and the payload travel, as intent extras; no listener call happens
		// here.
		Intent intent = new Intent(activity, GmsBillingActivity.class);
		intent.putExtra("productId", productIdentifier);
		intent.putExtra("developerPayload", developerPayload);
		activity.startActivity(intent);
	}

	/** Runs the store's purchase flow from GmsBillingActivity; the result finishes that activity. */
	public void startPurchase(Activity activity, int requestCode, String productId, String payload) {
		Log.d(TAG, "purchase " + productId + ", request " + requestCode);
		purchaseActivity = activity;
		String[] ids = {productId};
		// The same id is looked up both as an in-app product and as a subscription, so either kind
		// can be bought. The first match is used, and in-app products come first.
		queryDetails(ids, ids, (error, found) -> {
			if (found.isEmpty()) {
				// When nothing is found, the query error is reported if there was one, otherwise
				// an unknown-product message, and the purchase activity is finished.
				finishPurchase(null, error != null ? error : "Unknown product " + productId);
				return;
			}
			BillingResult result = client.launchBillingFlow(activity, found.get(0), payload);
			// A flow that launches normally reports later through onPurchasesUpdated; only a
			// failed launch is finished here.
			if (error(result) != null) {
				finishPurchase(null, error(result));
			}
		});
	}

	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		// On error the transactions are null, matching the listener's convention that error is
		// null on success.
		finishPurchase(error(result) == null ? transactions(purchases) : null, error(result));
	}

	/**
	 * Calls the listener first, then finishes and forgets the purchase activity, if there is one,
	 * so the next purchase tracks its own activity.
	 */
	private void finishPurchase(ArrayList<BillingTransaction> transactions, String error) {
		listener.didFinishProductPurchase(transactions, error);
		if (purchaseActivity != null) {
			purchaseActivity.finish();
			purchaseActivity = null;
		}
	}

	@Override
	public void restoreCompletedTransactions() {
		// Reports every owned product and subscription, and also replaces owned with them.
		queryOwned((error, purchases) -> listener.didFinishRestoringPurchases(transactions(purchases), error));
	}

	@Override
	public boolean isProductPurchased(String productIdentifier) {
		queryOwned((error, purchases) -> Log.d(TAG, "owned " + purchases.size() + (error == null ? "" : ", " + error)));
		// The answer comes from owned as the previous completed query left it; the query started
		// above updates owned only when its callback runs.
		for (Purchase p : owned) {
			if (p.getProductId().equals(productIdentifier)) {
				return true;
			}
		}
		return false;
	}

	/** A successful transaction is consumed, so its product can be bought again. */
	@Override
	public void finishCompletedTransaction(String transactionId, boolean success) {
		// A transaction that did not succeed is left as it is.
		if (!success) {
			return;
		}
		// Only in-app purchases are searched, so subscriptions are not consumed here. Each
		// purchase whose order id matches is consumed, and the result is logged.
		client.queryPurchasesAsync(ProductType.INAPP, (result, found) -> {
			for (Purchase p : found) {
				if (p.getOrderId().equals(transactionId)) {
					client.consumeAsync(p.getPurchaseToken(), (consumed, token) -> Log.d(TAG, "consumed " + token + ": " + consumed.getResponseCode()));
				}
			}
		});
	}
}
