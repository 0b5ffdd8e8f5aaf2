// Stand-in for the SDK framework's product (the framework is not served): a store product under
// the store's sku and the id that the host uses, with the tokens of its owned purchases.
package com.sysafen.enhance.sdks.implementation.inapppayment;

import java.util.ArrayList;
import java.util.List;

public class Product
{
    public final String type;
    public final String serviceSku;
    public final String clientSku;
    public String localisedPrice;
    public long priceAmountMicros;
    public String priceCurrencyCode;
    public String title;
    public String description;
    public int purchaseState;
    private final List<String> purchaseTokens = new ArrayList<String>();


    public Product( String type, String serviceSku, String clientSku )
    {
        this.type = type;
        this.serviceSku = serviceSku;
        this.clientSku = clientSku;
    }


    public double getPrice()
    {
        return priceAmountMicros / 1000000.0;
    }


    /** How many owned purchases of the product are held. */
    public int getItemCount()
    {
        return purchaseTokens.size();
    }


    public void addPurchaseToken( String purchaseToken )
    {
        purchaseTokens.add( purchaseToken );
    }


    public String getFirstPurchaseToken()
    {
        return purchaseTokens.isEmpty() ? null : purchaseTokens.get( 0 );
    }


    @Override
    public String toString()
    {
        return clientSku + " (" + serviceSku + ", " + type + "): " + title + ", " + localisedPrice;
    }
}
