/*
 * Starts a single billing purchase: on creation, while productId is still null, it reads the
 * productId and developerPayload extras from its launching intent and passes them with request
 * code 1 to the BillingManager singleton.
 */
package com.brivitor.framework.billing.gms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import gmsbilling.BillingManager;

public class GmsBillingActivity extends Activity {
	public final int requestCode = 1;
	public String productId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (productId == null) {
			Intent intent = getIntent();
			productId = intent.getStringExtra("productId");
			String payload = intent.getStringExtra("developerPayload");
			BillingManager.getInstance().startPurchase(this, requestCode, productId, payload);
		}
	}
}
