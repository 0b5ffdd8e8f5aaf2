// Part of the stand-in of the Google Play Billing API 4.0.0 (see BillingClient).
// A purchase, from its signed JSON: orderId, packageName, productIds (an array), purchaseTime,
// purchaseToken, developerPayload, acknowledged, and purchaseState, which holds one of the
// PurchaseState values.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase
{
    public interface PurchaseState
    {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;


    public Purchase( String jsonPurchaseInfo, String signature ) throws JSONException
    {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject( jsonPurchaseInfo );
    }


    public String getOriginalJson()
    {
        return originalJson;
    }


    public String getSignature()
    {
        return signature;
    }


    public List<String> getSkus()
    {
        List<String> skus = new ArrayList<String>();
        // Only productIds is read here, whereas Play Billing also accepts a single productId
        // string.
        JSONArray ids = json.optJSONArray( "productIds" );
        for ( int i = 0; ids != null && i < ids.length(); i++ )
        {
            skus.add( ids.optString( i ) );
        }
        return skus;
    }


    public String getOrderId()
    {
        return json.optString( "orderId" );
    }


    public String getPackageName()
    {
        return json.optString( "packageName" );
    }


    public long getPurchaseTime()
    {
        return json.optLong( "purchaseTime" );
    }


    public String getPurchaseToken()
    {
        return json.optString( "purchaseToken" );
    }


    public String getDeveloperPayload()
    {
        return json.optString( "developerPayload" );
    }


    public boolean isAcknowledged()
    {
        return json.optBoolean( "acknowledged" );
    }


    public int getPurchaseState()
    {
        // Returns the stored number as is, or 0 when absent, whereas Play Billing maps the JSON's
        // own state code onto PurchaseState.
        return json.optInt( "purchaseState", PurchaseState.UNSPECIFIED_STATE );
    }
}
