/*
 * Holds one store listing in immutable fields and flattens it into a map with hyphenated keys. The
 * formatted price text and the numeric priceMicros are both kept.
 */
package billingmodel;

import java.util.HashMap;

/**
 * A product or subscription as the store lists it.
 */
public class BillingProduct {
	private final String productId, type, title, description, price, currencyCode;
	private final long priceMicros;

	public BillingProduct(String productId, String type, String title, String description, String price, long priceMicros, String currencyCode) {
		this.productId = productId;
		this.type = type;
		this.title = title;
		this.description = description;
		this.price = price;
		this.priceMicros = priceMicros;
		this.currencyCode = currencyCode;
	}

	/**
	 * Builds a new map on each call, so a caller can change it without touching the product.
	 * priceMicros goes in boxed as a Long under "price-micros".
	 */
	public HashMap<String, Object> toMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("product-id", productId);
		map.put("type", type);
		map.put("title", title);
		map.put("description", description);
		map.put("price", price);
		map.put("price-micros", priceMicros);
		map.put("currency-code", currencyCode);
		return map;
	}
}
