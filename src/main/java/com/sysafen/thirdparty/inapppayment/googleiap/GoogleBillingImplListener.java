/*
 * Callback contract through which a version-specific billing implementation reports availability,
 * orders and purchase events, and reaches the owning payment SDK's product cache.
 */
package com.sysafen.thirdparty.inapppayment.googleiap;

import com.sysafen.enhance.sdks.implementation.inapppayment.Product;

import java.util.HashMap;
import java.util.List;

public interface GoogleBillingImplListener
{
	void reportBillingAvailability(boolean available);
	void onProductOrdered(String productSku, String orderId, long purchaseTime);
	void logPurchaseSuccessEvent(String sku, String currency, double price, HashMap<String, String> additionalParameters);
	void addProducts(List<Product> products);
	Product getProduct(String productId);
	void commitProducts();
	void updateAndCacheAllProducts();
}
