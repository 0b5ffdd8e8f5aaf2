// Part of the stand-in of the Google Play Billing API 4.0.0 (see BillingClient).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams
{
    private List<String> skusList = new ArrayList<String>();
    private String skuType;


    public static Builder newBuilder()
    {
        return new Builder();
    }


    public List<String> getSkusList()
    {
        return skusList;
    }


    public String getSkuType()
    {
        return skuType;
    }


    public static final class Builder
    {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList( List<String> skusList )
        {
            params.skusList = new ArrayList<String>( skusList );
            return this;
        }

        public Builder setType( String type )
        {
            params.skuType = type;
            return this;
        }

        public SkuDetailsParams build()
        {
            // Nothing is checked here, whereas Play Billing's build throws when the sku type or
            // list is unset.
            return params;
        }
    }
}
