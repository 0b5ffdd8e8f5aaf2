// Stand-in for the SDK framework's base class of in-app payment adapters (the framework is not
// served): availability, the product cache and the purchase and consume callbacks. The host's
// side reads the availability and the committed products.
package com.sysafen.enhance.sdks.implementation;

import android.util.Log;

import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentConsumeCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentPurchaseCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class InAppPaymentSdk
{
    private boolean available;
    private final List<Product> products = new ArrayList<Product>();
    private boolean productsCommitted;
    private InAppPaymentPurchaseCallback purchaseCallback;
    private InAppPaymentConsumeCallback consumeCallback;

    public abstract void attemptPurchase( InAppPaymentPurchaseCallback callback, String productId );

    public abstract void consume( InAppPaymentConsumeCallback callback, String productId );

    protected abstract void updateAndCacheAllProducts();

    public abstract boolean autoEnable();

    public abstract String getSdkName();

    public abstract String getSdkVersion();

    public abstract String getSdkId();


    protected void reportAvailability( boolean available )
    {
        this.available = available;
    }


    /** Host's side: whether the adapter last reported itself available. */
    public boolean isAvailable()
    {
        return available;
    }


    protected void addProducts( List<Product> productList )
    {
        products.addAll( productList );
    }


    protected void removeAllProducts()
    {
        products.clear();
        productsCommitted = false;
    }


    protected void commitProducts()
    {
        productsCommitted = true;
    }


    /** Host's side: the products of the last completed load. */
    public List<Product> getProducts()
    {
        return productsCommitted ? new ArrayList<Product>( products ) : new ArrayList<Product>();
    }


    /** The cached product, found by the id that the host uses or by the store's sku. */
    public Product getProduct( String productId )
    {
        for ( Product product : products )
        {
            if ( productId.equals( product.clientSku ) || productId.equals( product.serviceSku ) )
            {
                return product;
            }
        }
        return null;
    }


    public void initPurchaseCallbacks( InAppPaymentPurchaseCallback callback, String productId )
    {
        purchaseCallback = callback;
    }


    public void onPurchaseSuccess()
    {
        if ( purchaseCallback != null )
        {
            purchaseCallback.onPurchaseSuccess();
        }
    }


    public void onPurchasePending()
    {
        if ( purchaseCallback != null )
        {
            purchaseCallback.onPurchasePending();
        }
    }


    public void onPurchaseFailed()
    {
        if ( purchaseCallback != null )
        {
            purchaseCallback.onPurchaseFailed();
        }
    }


    public void initConsumeCallbacks( InAppPaymentConsumeCallback callback, String productId )
    {
        consumeCallback = callback;
    }


    public void onConsumeSuccess()
    {
        if ( consumeCallback != null )
        {
            consumeCallback.onConsumeSuccess();
        }
    }


    public void onConsumeFailed()
    {
        if ( consumeCallback != null )
        {
            consumeCallback.onConsumeFailed();
        }
    }


    protected void logPurchaseSuccessEvent( String sku, String currency, double price, HashMap<String, String> additionalParameters )
    {
        Log.d( "Enhance", getSdkName() + ": purchase of " + sku + " for " + price + " " + currency );
    }
}
