/*
 * Bridges a platform billing service to the app's event channel. A lazily created single instance
 * builds the service from the ActivityBridge provider and forwards product queries, purchases,
 * restores and transaction completions to it. initialize hands the service the current activity,
 * the key and this handler as its listener. Each result callback flattens the returned models with
 * toMap and sends one named event that holds an optional error string and a list.
 */
package com.brivitor.framework.billing;

import com.brivitor.framework.ActivityBridge;

import java.util.ArrayList;
import java.util.HashMap;

import billingmodel.BillingProduct;
import billingmodel.BillingTransaction;
import billing.BillingService;
import billingservice.BillingServiceListener;

import utils.StringUtils;

public class BillingHandler implements BillingServiceListener {
	private BillingService service;

	/**
	 * Created on the first getInstance call, and the constructor is private, so getInstance is the
	 * only way to obtain the handler.
	 */
	private static BillingHandler INSTANCE;

	public static BillingHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new BillingHandler();
		}

		return INSTANCE;
	}

	/**
	 * The provider is asked for the billing service only once, so every later call goes to the
	 * same service object.
	 */
	private BillingHandler() {
		service = ActivityBridge.getServiceProvider().createBillingService();
	}

	public void initialize(String base64PublicKey) {
		service.initialize(ActivityBridge.getActivity(), this, base64PublicKey);
	}

	public boolean canMakePayment() {
		return service.canMakePayment();
	}

	/**
	 * Both arguments are split into arrays by StringUtils.splitToArray, and products and
	 * subscriptions reach the service as separate lists.
	 */
	public void requestProducts(String productIdentifiers, String subscriptionIdentifiers) {
		String[] productIds = StringUtils.splitToArray(productIdentifiers);
		String[] subscriptionIds = StringUtils.splitToArray(subscriptionIdentifiers);

		service.requestProducts(productIds, subscriptionIds);
	}

	public void buyProduct(String productIdentifier, String developerPayload) {
		// A null or empty payload is turned into an empty string, so the service never receives
		// null for the payload from this method.
		if (StringUtils.isNullOrEmpty(developerPayload)) {
			developerPayload = "";
		}

		service.buyProduct(productIdentifier, developerPayload, ActivityBridge.getActivity());
	}

	public void finishCompletedTransaction(String transactionId, boolean success) {
		service.finishCompletedTransaction(transactionId, success);
	}

	public void restoreCompletedTransactions() {
		service.restoreCompletedTransactions();
	}

	public boolean isProductPurchased(String productIdentifier) {
		return service.isProductPurchased(productIdentifier);
	}

	/**
	 * The error key is put only when error is non-null, while products-list is always present and
	 * is empty when the product list is null; for example, (null, "x") sends {error: "x",
	 * products-list: []}.
	 */
	@Override
	public void didReceiveBillingProducts(ArrayList<BillingProduct> billingProducts, String error) {
		HashMap<String, Object> info = new HashMap<String, Object>();
		if (error != null) {
			info.put("error", error);
		}

		ArrayList<HashMap<String, Object>> productList = new ArrayList<HashMap<String, Object>>();
		if (billingProducts != null) {
			for (int i = 0; i < billingProducts.size(); i++) {
				BillingProduct product = billingProducts.get(i);
				HashMap<String, Object> productInfo = product.toMap();
				productList.add(productInfo);
			}
		}
		info.put("products-list", productList);
		ActivityBridge.sendEvent("DidReceiveBillingProducts", info);
	}

	/**
	 * Has the same shape as the product event but uses transactions-list, and each transaction is
	 * flattened with toMap in the order the service gave.
	 */
	@Override
	public void didFinishProductPurchase(ArrayList<BillingTransaction> purchasedTransactions, String error) {
		HashMap<String, Object> info = new HashMap<String, Object>();
		if (error != null) {
			info.put("error", error);
		}

		ArrayList<HashMap<String, Object>> transactionList = new ArrayList<HashMap<String, Object>>();
		if (purchasedTransactions != null) {
			for (int i = 0; i < purchasedTransactions.size(); i++) {
				BillingTransaction transaction = purchasedTransactions.get(i);
				HashMap<String, Object> transactionInfo = transaction.toMap();
				transactionList.add(transactionInfo);
			}
		}
		info.put("transactions-list", transactionList);
		ActivityBridge.sendEvent("DidFinishProductPurchase", info);
	}

	/**
	 * Builds the same map as didFinishProductPurchase, and only the event name differs.
	 */
	@Override
	public void didFinishRestoringPurchases(ArrayList<BillingTransaction> purchasedTransactions, String error) {
		HashMap<String, Object> info = new HashMap<String, Object>();
		if (error != null) {
			info.put("error", error);
		}

		ArrayList<HashMap<String, Object>> transactionList = new ArrayList<HashMap<String, Object>>();
		if (purchasedTransactions != null) {
			for (int i = 0; i < purchasedTransactions.size(); i++) {
				BillingTransaction transaction = purchasedTransactions.get(i);
				HashMap<String, Object> transactionInfo = transaction.toMap();
				transactionList.add(transactionInfo);
			}
		}
		info.put("transactions-list", transactionList);
		ActivityBridge.sendEvent("DidFinishRestoringPurchases", info);
	}
}
