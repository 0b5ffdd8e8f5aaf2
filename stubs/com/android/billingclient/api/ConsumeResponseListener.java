// Part of the stand-in of the Google Play Billing API 4.0.0 (see BillingClient).
package com.android.billingclient.api;

public interface ConsumeResponseListener
{
    void onConsumeResponse( BillingResult billingResult, String purchaseToken );
}
