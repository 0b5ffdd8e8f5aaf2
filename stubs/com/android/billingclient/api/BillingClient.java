// Stand-in of the Google Play Billing API 4.0.0, acting as the store: the real client only talks
// to the Play Store's billing service, which these machines lack. Only the members that the billing
// code calls. It answers on the main looper, as the real client does: it connects; it answers SKU
// details from the products that the host's side gives it (none is built in); and it answers
// unpaid: a billing flow ends in USER_CANCELED, it holds no owned purchase, and consuming or
// acknowledging a purchase fails with ITEM_NOT_OWNED.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient
{
    public interface BillingResponseCode
    {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType
    {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<SkuDetails> storeProducts = Collections.synchronizedList( new ArrayList<SkuDetails>() );

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler( Looper.getMainLooper() );


    private BillingClient( PurchasesUpdatedListener purchasesUpdatedListener )
    {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }


    /** Host's side: the products that the store sells. */
    public static void setStoreProducts( List<SkuDetails> products )
    {
        synchronized ( storeProducts )
        {
            storeProducts.clear();
            storeProducts.addAll( products );
        }
    }


    public static Builder newBuilder( Context context )
    {
        return new Builder();
    }


    public static final class Builder
    {
        private PurchasesUpdatedListener listener;

        public Builder setListener( PurchasesUpdatedListener listener )
        {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases()
        {
            return this;
        }

        public BillingClient build()
        {
            return new BillingClient( listener );
        }
    }


    public void startConnection( BillingClientStateListener listener )
    {
        handler.post( () -> listener.onBillingSetupFinished( result( BillingResponseCode.OK, "connected" ) ) );
    }


    public void querySkuDetailsAsync( SkuDetailsParams params, SkuDetailsResponseListener listener )
    {
        List<SkuDetails> found = new ArrayList<SkuDetails>();
        synchronized ( storeProducts )
        {
            for ( SkuDetails product : storeProducts )
            {
                if ( product.getType().equals( params.getSkuType() ) && params.getSkusList().contains( product.getSku() ) )
                {
                    found.add( product );
                }
            }
        }
        handler.post( () -> listener.onSkuDetailsResponse( result( BillingResponseCode.OK, "" ), found ) );
    }


    public void queryPurchasesAsync( String skuType, PurchasesResponseListener listener )
    {
        handler.post( () -> listener.onQueryPurchasesResponse( result( BillingResponseCode.OK, "" ), new ArrayList<Purchase>() ) );
    }


    public BillingResult launchBillingFlow( Activity activity, BillingFlowParams params )
    {
        handler.post( () -> purchasesUpdatedListener.onPurchasesUpdated(
                result( BillingResponseCode.USER_CANCELED, "unpaid: the purchase was not made" ), null ) );
        return result( BillingResponseCode.OK, "" );
    }


    public void consumeAsync( ConsumeParams params, ConsumeResponseListener listener )
    {
        handler.post( () -> listener.onConsumeResponse(
                result( BillingResponseCode.ITEM_NOT_OWNED, "no owned purchase has this token" ), params.getPurchaseToken() ) );
    }


    public void acknowledgePurchase( AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener )
    {
        handler.post( () -> listener.onAcknowledgePurchaseResponse(
                result( BillingResponseCode.ITEM_NOT_OWNED, "no owned purchase has this token" ) ) );
    }


    private static BillingResult result( int responseCode, String debugMessage )
    {
        return BillingResult.newBuilder().setResponseCode( responseCode ).setDebugMessage( debugMessage ).build();
    }
}
