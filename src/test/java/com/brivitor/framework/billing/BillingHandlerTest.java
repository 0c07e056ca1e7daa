/*
 * Robolectric tests of BillingHandler. Each test starts GameActivity without a consent banner and
 * initializes the shared handler with a key. Products and purchases are put in place through
 * BillingClient.addProduct and addPurchase. Results are read back as GameEngine log messages:
 * event takes the last message that starts with a name and a space and parses the rest as JSON.
 * The tests cover connecting, product lists, purchases run in GmsBillingActivity, restore and
 * finish, and following the game's lifecycle.
 */
package com.brivitor.framework.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.brivitor.framework.GameActivity;
import com.brivitor.framework.GameConfig;
import com.brivitor.framework.billing.gms.GmsBillingActivity;

import gmsbilling.BillingManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// The handler, the manager and the store's catalogue and purchases are static: each test uses its own product ids.
@RunWith(RobolectricTestRunner.class)
public class BillingHandlerTest {
	private ActivityController<GameActivity> game;
	private BillingHandler handler;

	@Before
	public void start() {
		GameConfig.SetConfigValue("ConsentSettingId", "");
		game = Robolectric.buildActivity(GameActivity.class).setup();
		handler = BillingHandler.getInstance();
		handler.initialize("key");
	}

	private static JSONObject event(String name) throws Exception {
		// Later matches overwrite earlier ones, so the newest event wins.
		String last = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameEngine")) {
			if (item.msg.startsWith(name + " ")) {
				last = item.msg.substring(name.length() + 1);
			}
		}
		return new JSONObject(last);
	}

	private static void addProduct(String id, String type) {
		// Worked example: id vip gives title 'vip title', description 'vip text', price $1.99,
		// 1990000 micros and USD.
		BillingClient.addProduct(new ProductDetails(id, type, id + " title", id + " text", "$1.99", 1990000, "USD"));
	}

	@Test
	public void initializeConnectsTheStore() {
		// Stopping the shared manager disconnects it until initialize connects again.
		BillingManager.getInstance().stop();
		assertFalse(handler.canMakePayment());
		handler.initialize("key");
		assertTrue(handler.canMakePayment());
	}

	@Test
	public void requestProductsListsProductsAndSubscriptions() throws Exception {
		addProduct("gems", BillingClient.ProductType.INAPP);
		addProduct("coins", BillingClient.ProductType.INAPP);
		addProduct("vip", BillingClient.ProductType.SUBS);
		// The first argument lists in-app ids separated by '|', and the second lists the
		// subscription ids.
		handler.requestProducts("gems|coins", "vip");
		JSONObject received = event("DidReceiveBillingProducts");
		assertFalse(received.has("error"));
		JSONArray list = received.getJSONArray("products-list");
		assertEquals(3, list.length());
		String ids = "";
		for (int i = 0; i < list.length(); i++) {
			ids += list.getJSONObject(i).getString("product-id") + ";";
		}
		// In-app products come first in the order asked, then the subscription.
		assertEquals("gems;coins;vip;", ids);
		JSONObject vip = list.getJSONObject(2);
		assertEquals("subs", vip.getString("type"));
		assertEquals("vip title", vip.getString("title"));
		assertEquals("vip text", vip.getString("description"));
		assertEquals("$1.99", vip.getString("price"));
		assertEquals(1990000, vip.getLong("price-micros"));
		assertEquals("USD", vip.getString("currency-code"));

		// An unknown id yields an empty list.
		handler.requestProducts("unknown", "");
		assertEquals(0, event("DidReceiveBillingProducts").getJSONArray("products-list").length());
	}

	@Test
	public void buyProductRunsThePurchaseInGmsBillingActivity() throws Exception {
		addProduct("sword", BillingClient.ProductType.INAPP);
		handler.buyProduct("sword", "p1");
		// buyProduct does not buy directly; it starts GmsBillingActivity with the product id and
		// payload as extras.
		Intent intent = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(GmsBillingActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("sword", intent.getStringExtra("productId"));
		assertEquals("p1", intent.getStringExtra("developerPayload"));
		GmsBillingActivity billing = Robolectric.buildActivity(GmsBillingActivity.class, intent).setup().get();
		// With no purchase on record, the activity finishes and reports a user-cancel error with
		// code 1 and no transactions.
		assertTrue(billing.isFinishing());
		JSONObject unpaid = event("DidFinishProductPurchase");
		assertEquals("Billing error 1: User canceled", unpaid.getString("error"));
		assertEquals(0, unpaid.getJSONArray("transactions-list").length());

		// Once a purchase exists, running the same intent again reports it as a transaction.
		BillingClient.addPurchase(new Purchase("order-1", "sword", "token-1", "p1"));
		Robolectric.buildActivity(GmsBillingActivity.class, intent).setup();
		JSONObject paid = event("DidFinishProductPurchase");
		assertFalse(paid.has("error"));
		JSONObject transaction = paid.getJSONArray("transactions-list").getJSONObject(0);
		assertEquals("order-1", transaction.getString("transaction-id"));
		assertEquals("sword", transaction.getString("product-id"));
		assertEquals("token-1", transaction.getString("purchase-token"));
		assertEquals("p1", transaction.getString("developer-payload"));

		// A null payload travels as an empty string, and a product that was never added is
		// reported as unknown.
		handler.buyProduct("lance", null);
		intent = shadowOf(game.get()).getNextStartedActivity();
		assertEquals("", intent.getStringExtra("developerPayload"));
		Robolectric.buildActivity(GmsBillingActivity.class, intent).setup();
		assertEquals("Unknown product lance", event("DidFinishProductPurchase").getString("error"));
	}

	@Test
	public void restoreCheckAndFinishReadOwnedPurchases() throws Exception {
		addProduct("shield", BillingClient.ProductType.INAPP);
		BillingClient.addPurchase(new Purchase("order-2", "shield", "token-2", "p2"));
		handler.restoreCompletedTransactions();
		assertTrue(event("DidFinishRestoringPurchases").toString().contains("\"transaction-id\":\"order-2\""));
		// Restore reports owned purchases, which then count as purchased.
		assertTrue(handler.isProductPurchased("shield"));
		// Finishing with false leaves the purchase owned; with true it no longer counts as
		// purchased.
		handler.finishCompletedTransaction("order-2", false);
		assertTrue(handler.isProductPurchased("shield"));
		handler.finishCompletedTransaction("order-2", true);
		assertFalse(handler.isProductPurchased("shield"));
	}

	@Test
	public void resumeAndStopOfTheGameReachTheManager() {
		// Destroying the game stops the manager, and a new GameActivity reconnects it.
		game.pause().stop().destroy();
		assertFalse(handler.canMakePayment());
		Robolectric.buildActivity(GameActivity.class).setup();
		assertTrue(handler.canMakePayment());
	}
}
