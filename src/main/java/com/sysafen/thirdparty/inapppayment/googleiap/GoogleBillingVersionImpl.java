/*
 * Abstract base for billing implementations. It holds the owning payment SDK for result callbacks
 * and the listener for cache and event calls, and tags debug logs with the subclass's version. The
 * skuList argument is not stored here.
 */
package com.sysafen.thirdparty.inapppayment.googleiap;

import android.util.Log;

import com.sysafen.thirdparty.inapppayment.GoogleInAppPayment;

import java.util.Map;

public abstract class GoogleBillingVersionImpl
{
	protected GoogleInAppPayment enhanceAdapterBridge;
	protected GoogleBillingImplListener	implListener;

	public GoogleBillingVersionImpl(GoogleInAppPayment adapterBridge, GoogleBillingImplListener implListener, Map<String, String> skuList)
	{
		this.enhanceAdapterBridge = adapterBridge;
		this.implListener = implListener;
	}

	public GoogleBillingVersionImpl(GoogleInAppPayment adapterBridge, GoogleBillingImplListener implListener)
	{
		this(adapterBridge,implListener,null);
	}

	protected void logDebug(String message)
	{
		// Tag "GoogleBilling", with the message prefixed by the version, for example "@4.0.0:
		// product loaded: ...".
		Log.d("GoogleBilling","@"+getImplVersion()+": "+message);
	}

	public abstract void purchase(String productSku);
	public abstract void consume(String productSku);
	public abstract void loadSkuDetails();

	public abstract String getImplVersion();
}
