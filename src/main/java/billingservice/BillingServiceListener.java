package billingservice;

import java.util.ArrayList;

import billingmodel.BillingProduct;
import billingmodel.BillingTransaction;

/**
 * Results of the billing service; error is null on success.
 */
public interface BillingServiceListener {
	void didReceiveBillingProducts(ArrayList<BillingProduct> billingProducts, String error);
	void didFinishProductPurchase(ArrayList<BillingTransaction> purchasedTransactions, String error);
	void didFinishRestoringPurchases(ArrayList<BillingTransaction> purchasedTransactions, String error);
}
