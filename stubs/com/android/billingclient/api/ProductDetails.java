// Stand-in for the store billing client's catalogue item (a product or a subscription).
package com.android.billingclient.api;

/**
 * Unlike the library's class, this one can be built directly and keeps its price fields flat.
 */
public class ProductDetails {
    private final String productId, productType, title, description, formattedPrice, currencyCode;
    private final long priceMicros;

    public ProductDetails(String productId, String productType, String title, String description, String formattedPrice, long priceMicros, String currencyCode) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.description = description;
        this.formattedPrice = formattedPrice;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
    }

    public String getProductId() { return productId; }
    public String getProductType() { return productType; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getFormattedPrice() { return formattedPrice; }
    public long getPriceMicros() { return priceMicros; }
    public String getCurrencyCode() { return currencyCode; }
}
