/*
 * Exercises GoogleInAppPayment against a billing client that answers on the main looper, connects,
 * serves SKU details from the products listed in setUp, holds no owned purchase and never
 * completes a payment. Tests build a payment from a map of client SKU to store SKU, or from the
 * fgl.googleiap.sku_list meta-data. They run the queued answers with idle() and compare the
 * callback names recorded in order. Failures detected before anything is queued appear at once,
 * while store answers appear only after idle().
 */
package com.sysafen.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentConsumeCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentPurchaseCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.Product;
import com.sysafen.thirdparty.inapppayment.GoogleInAppPayment;
import com.sysafen.thirdparty.inapppayment.googleiap.GoogleBillingV400Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleInAppPaymentTest
{
    /** Records the callbacks in order. */
    static class Callbacks implements InAppPaymentPurchaseCallback, InAppPaymentConsumeCallback
    {
        /**
         * The names are appended in the order the callbacks fire, so the tests can tell immediate
         * failures from later answers.
         */
        final List<String> calls = new ArrayList<String>();

        @Override public void onPurchaseSuccess() { calls.add( "purchased" ); }
        @Override public void onPurchasePending() { calls.add( "pending" ); }
        @Override public void onPurchaseFailed() { calls.add( "purchase failed" ); }
        @Override public void onConsumeSuccess() { calls.add( "consumed" ); }
        @Override public void onConsumeFailed() { calls.add( "consume failed" ); }
    }

    private final Callbacks callbacks = new Callbacks();

    @Before
    public void setUp() throws Exception
    {
        EnhanceHost.start();
        // The store's product list is static, so it is replaced on every setUp. gems is sold but
        // is not in coinsAndVip.
        BillingClient.setStoreProducts( Arrays.asList(
                sku( "com.game.vip", "subs", 4990000 ),
                sku( "com.game.coins", "inapp", 990000 ),
                sku( "com.game.gems", "inapp", 1990000 ) ) );
    }

    private static SkuDetails sku( String id, String type, long micros ) throws Exception
    {
        // The price text comes from micros / 1e6: 990000 gives "0.99 EUR", and 4990000 gives "4.99
        // EUR".
        return new SkuDetails( "{\"productId\":\"" + id + "\",\"type\":\"" + type + "\",\"price\":\"" + (micros / 1e6)
                + " EUR\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"EUR\",\"title\":\"" + id + "\"}" );
    }

    private static void idle()
    {
        shadowOf( Looper.getMainLooper() ).idle();
    }

    /**
     * The idle lets the connection and SKU queries be answered before the payment is used.
     */
    private static GoogleInAppPayment connected( Map<String, String> skus )
    {
        GoogleInAppPayment payment = new GoogleInAppPayment( skus );
        idle();
        return payment;
    }

    /**
     * The map lists vip first, yet getProducts returns coins first.
     */
    private static Map<String, String> coinsAndVip()
    {
        Map<String, String> skus = new LinkedHashMap<String, String>();
        skus.put( "vip", "com.game.vip" );
        skus.put( "coins", "com.game.coins" );
        return skus;
    }

    @Test
    public void productsLoadAndTheUnpaidStoreRefusesPurchaseAndConsume()
    {
        GoogleInAppPayment payment = new GoogleInAppPayment( coinsAndVip() );
        // Not available until the main looper delivers the connection answer.
        assertFalse( payment.isAvailable() );
        idle();
        assertTrue( payment.isAvailable() );
        assertEquals( "4.0.0", payment.getSdkVersion() );

        List<Product> products = payment.getProducts();
        assertEquals( 2, products.size() );
        Product coins = products.get( 0 );
        assertEquals( "coins", coins.clientSku );
        assertEquals( BillingClient.SkuType.INAPP, coins.type );
        // 990000 micros are expected as a price of 0.99.
        assertEquals( 0.99, coins.getPrice(), 1e-9 );
        assertEquals( "EUR", coins.priceCurrencyCode );
        assertEquals( "vip", products.get( 1 ).clientSku );
        assertEquals( BillingClient.SkuType.SUBS, products.get( 1 ).type );

        // The billing flow is answered later with USER_CANCELED, which gives "purchase failed"
        // once idle() runs.
        payment.attemptPurchase( callbacks, "coins" );
        idle();
        // Giving coins a token lets consume reach the store, which answers ITEM_NOT_OWNED.
        payment.getProduct( "coins" ).addPurchaseToken( "a token the store doesn't hold" );
        payment.consume( callbacks, "coins" );
        // The consume answer is still queued at this point, so only the purchase result is
        // recorded.
        assertEquals( Collections.singletonList( "purchase failed" ), callbacks.calls );
        idle();
        assertEquals( Arrays.asList( "purchase failed", "consume failed" ), callbacks.calls );
    }

    @Test
    public void theSkuListComesFromTheMetaDataWithoutAManualMap()
    {
        // enhance_id becomes the client SKU and service_sku_id the store SKU. The empty map makes
        // the payment take its list from this meta-data.
        EnhanceHost.putMetaData( "fgl.googleiap.sku_list",
                "{\"skus\":[{\"enhance_id\":\"gems\",\"service_sku_id\":\"com.game.gems\"}]}" );
        List<Product> products = connected( Collections.<String, String>emptyMap() ).getProducts();
        assertEquals( 1, products.size() );
        assertEquals( "gems", products.get( 0 ).clientSku );
        assertEquals( "com.game.gems", products.get( 0 ).serviceSku );
    }

    @Test
    public void purchasesThatCantBeMadeFailAtOnce()
    {
        GoogleInAppPayment payment = new GoogleInAppPayment( coinsAndVip() );
        // Before idle() the client has not connected, and both calls fail at once.
        payment.attemptPurchase( callbacks, "coins" );
        payment.consume( callbacks, "coins" );
        assertEquals( Arrays.asList( "purchase failed", "consume failed" ), callbacks.calls );
        idle();

        callbacks.calls.clear();
        // An unknown SKU, a product that already holds a token, and a consume of vip, which holds
        // none, all fail at once. After idle() no further callbacks arrive.
        payment.attemptPurchase( callbacks, "unknown" );
        payment.getProduct( "coins" ).addPurchaseToken( "owned" );
        payment.attemptPurchase( callbacks, "coins" );
        payment.consume( callbacks, "vip" );
        assertEquals( Arrays.asList( "purchase failed", "purchase failed", "consume failed" ), callbacks.calls );
        idle();
        assertEquals( 3, callbacks.calls.size() );
    }

    @Test
    public void aPaidPurchaseIsRefusedByTheSignatureCheckAndAPendingOneIsPending() throws Exception
    {
        GoogleInAppPayment payment = connected( coinsAndVip() );
        Object billing = EnhanceHost.field( GoogleInAppPayment.class, payment, "googleBillingImpl" );
        // Reaches the listener registered with the billing client, so purchases can be delivered
        // as if from the store.
        PurchasesUpdatedListener store = (PurchasesUpdatedListener) EnhanceHost.field( GoogleBillingV400Impl.class, billing, "purchasesUpdatedListener" );
        BillingResult ok = BillingResult.newBuilder().setResponseCode( BillingClient.BillingResponseCode.OK ).build();

        // Registers the callbacks for coins without launching a billing flow, since the updates
        // are delivered directly below.
        payment.initPurchaseCallbacks( callbacks, "coins" );
        for ( int state : new int[] { Purchase.PurchaseState.PURCHASED, Purchase.PurchaseState.PENDING } )
        {
            // The same order and signature are sent first as PURCHASED, then as PENDING, with
            // idle() after each.
            store.onPurchasesUpdated( ok, Collections.singletonList( new Purchase( "{\"orderId\":\"GPA.1\",\"productIds\":[\"com.game.coins\"],"
                    + "\"purchaseToken\":\"token\",\"purchaseState\":" + state + "}", "c2lnbmF0dXJl" ) ) );
            idle();
        }
        // The purchased state fails, as the test name says by the signature check, while the
        // pending one is reported as pending.
        assertEquals( Arrays.asList( "purchase failed", "pending" ), callbacks.calls );
    }

    @Test
    public void theLegacyOptionHasNoImplementation()
    {
        // With this option set, the reported version is "0.0.0" and a purchase fails at once,
        // without any idle.
        EnhanceHost.putMetaData( "co.enhance.googleiap.use_legacy_version", "true" );
        GoogleInAppPayment payment = connected( coinsAndVip() );
        assertEquals( "0.0.0", payment.getSdkVersion() );
        payment.attemptPurchase( callbacks, "coins" );
        assertEquals( Collections.singletonList( "purchase failed" ), callbacks.calls );
    }
}
