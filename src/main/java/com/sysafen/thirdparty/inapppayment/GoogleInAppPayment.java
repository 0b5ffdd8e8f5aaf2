/*
 * Implements the in-app payment SDK on Google Play billing by delegating to a version-specific
 * GoogleBillingVersionImpl. A metadata flag chooses which implementation class to use, and it is
 * created through reflection. The implementation calls back through an anonymous
 * GoogleBillingImplListener, which records availability in m_initialized and forwards
 * product-cache and purchase-logging calls to the base class. Purchase and consume requests
 * register their callbacks first, then fail at once if billing is unavailable, and otherwise hand
 * off to the implementation. The implementation reports outcomes back through this object's
 * onPurchase and onConsume methods. An optional OperatorIntegrationListener receives each ordered
 * SKU.
 */
package com.sysafen.thirdparty.inapppayment;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InAppPaymentSdk;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentConsumeCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentPurchaseCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.Product;
import com.sysafen.thirdparty.inapppayment.googleiap.GoogleBillingImplListener;
import com.sysafen.thirdparty.inapppayment.googleiap.GoogleBillingVersionImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleInAppPayment extends InAppPaymentSdk
{
	public final static String SDK_ID   = "googleiap";
	public final static String SDK_NAME = "GoogleIAP";

	private boolean	useLegacyGoogleBillingVersion = false;
	/**
	 * Starts false and changes only through reportBillingAvailability; it gates
	 * updateAndCacheAllProducts, attemptPurchase and consume.
	 */
	private boolean	m_initialized;

	private GoogleBillingImplListener googleBillingImplListener = new GoogleBillingImplListener()
	{
		@Override
		public void reportBillingAvailability(boolean available)
		{
			// Updated before reportAvailability, so the flag already matches the new state when
			// the base class is notified.
			m_initialized = available;
			reportAvailability(available);
		}

		@Override
		public void onProductOrdered(String productSku, String orderId, long purchaseTime)
		{
			// The listener is optional; with none set, ordered SKUs are ignored here.
			if (operatorIntegrationListener != null)
			{
				operatorIntegrationListener.onProductOrdered(productSku, orderId, purchaseTime);
			}
		}

		@Override
		public void logPurchaseSuccessEvent(String sku, String currency, double price, HashMap<String, String> additionalParameters)
		{
			// The qualified this is required because this anonymous class declares methods of the
			// same names; an unqualified call would recurse into itself.
			GoogleInAppPayment.this.logPurchaseSuccessEvent(sku, currency, price, additionalParameters);
		}

		@Override
		public void addProducts(List<Product> products)
		{
			GoogleInAppPayment.this.addProducts(products);
		}

		@Override
		public Product getProduct(String productId)
		{
			return GoogleInAppPayment.this.getProduct(productId);
		}

		@Override
		public void commitProducts()
		{
			GoogleInAppPayment.this.commitProducts();
		}

		@Override
		public void updateAndCacheAllProducts()
		{
			GoogleInAppPayment.this.updateAndCacheAllProducts();
		}
	};

	/**
	 * Stays null when reflective construction fails; getSdkVersion checks for that and then
	 * reports "0.0.0".
	 */
	private GoogleBillingVersionImpl     googleBillingImpl;
	private OperatorIntegrationListener  operatorIntegrationListener;

	public GoogleInAppPayment(Map<String, String> manualSkuList)
	{
		try
		{
			String className;
			useLegacyGoogleBillingVersion = Enhance.getBooleanMetadata("co.enhance.googleiap.use_legacy_version");
			if (useLegacyGoogleBillingVersion)
				className = "com.sysafen.thirdparty.inapppayment.googleiap.GoogleBillingV122Impl";
			else
				className = "com.sysafen.thirdparty.inapppayment.googleiap.GoogleBillingV400Impl";
			// Class.forName loads only the selected implementation. getConstructor finds only a
			// public constructor with exactly these three parameter types. Any failure is printed
			// and leaves googleBillingImpl null.
			googleBillingImpl = (GoogleBillingVersionImpl)Class.forName(className).getConstructor(GoogleInAppPayment.class, GoogleBillingImplListener.class, Map.class).newInstance(this, googleBillingImplListener, manualSkuList);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		catch (Error err)
		{
			err.printStackTrace();
		}
	}

	public GoogleInAppPayment()
	{
		// A null SKU map makes the V400 implementation build its SKU list from manifest metadata
		// instead.
		this(null);
	}

	@Override
	protected void updateAndCacheAllProducts()
	{
		if (!m_initialized)
			return;

		// The cache is cleared before reloading so that products absent from the new query do not
		// linger. The implementation refills it asynchronously and commits when done.
		removeAllProducts();
		googleBillingImpl.loadSkuDetails();
	}

	@Override
	public void attemptPurchase(InAppPaymentPurchaseCallback callback, String productId)
	{
		// Callbacks are registered before the availability check so that onPurchaseFailed has a
		// callback to report to.
		initPurchaseCallbacks(callback, productId);
		if (!m_initialized)
		{
			onPurchaseFailed();
			return;
		}
		googleBillingImpl.purchase(productId);
	}

	@Override
	public void consume(InAppPaymentConsumeCallback callback, String productId)
	{
		initConsumeCallbacks(callback, productId);
		if (!m_initialized)
		{
			onConsumeFailed();
			return;
		}
		googleBillingImpl.consume(productId);
	}
	
	public void setOperatorIntegrationListener(OperatorIntegrationListener listener)
	{
		operatorIntegrationListener = listener;
	}

	public interface OperatorIntegrationListener
	{
		void onProductOrdered(String sku, String releaseId, long purchaseDateMillis);
	}

	@Override
	public String getSdkVersion()
	{
		// Fallback returned when no implementation exists or when asking it for its version
		// throws.
		String sdkVersion = "0.0.0";
		try
		{
			if (googleBillingImpl != null)
			{
				sdkVersion = googleBillingImpl.getImplVersion();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		catch (Error err)
		{
			err.printStackTrace();
		}
		return sdkVersion;
	}

	@Override
	public boolean autoEnable()
	{
		return true;
	}

	@Override
	public String getSdkId()
	{
		return SDK_ID;
	}

	@Override
	public String getSdkName()
	{
		return SDK_NAME;
	}
}
