// Part of the stand-in of the Google Play Billing API 4.0.0 (see BillingClient).
// A store product, from its JSON: productId, type, price, price_amount_micros, price_currency_code,
// title and description.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
    private final JSONObject json;


    public SkuDetails( String jsonSkuDetails ) throws JSONException
    {
        json = new JSONObject( jsonSkuDetails );
    }


    public String getSku()
    {
        return json.optString( "productId" );
    }


    public String getType()
    {
        return json.optString( "type" );
    }


    public String getPrice()
    {
        return json.optString( "price" );
    }


    public long getPriceAmountMicros()
    {
        return json.optLong( "price_amount_micros" );
    }


    public String getPriceCurrencyCode()
    {
        return json.optString( "price_currency_code" );
    }


    public String getTitle()
    {
        return json.optString( "title" );
    }


    public String getDescription()
    {
        return json.optString( "description" );
    }
}
