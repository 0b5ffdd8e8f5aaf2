/*
 * Sets up the app and activity the way the SDK framework would, then exercises two adapters.
 * Meta-data for GameAnalytics is written into the package manager's application info, and the
 * activity is handed to Enhance before any adapter is created. The analytics adapter logs two
 * custom events, and the events GameAnalytics recorded are printed. For payment, two products are
 * given to the BillingClient and the adapter is built with a map from its own product names to
 * store ids. Each purchase or consume is followed by idling the main looper, so its callback runs
 * before the next call.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.gameanalytics.sdk.GameAnalytics;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentConsumeCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentPurchaseCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.Product;
import com.sysafen.thirdparty.analytics.AnalyticsGameAnalytics;
import com.sysafen.thirdparty.inapppayment.GoogleInAppPayment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK framework's part: it sets the app's meta-data and activity, loads the adapters and calls
 * them; the billing stand-in acts as the store, with two products of this example's own.
 * Run: mvn -q test -Dtest=EnhanceHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class EnhanceHostExample
{
    @Test
    public void run() throws Exception
    {
        Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
        // This is the application info Robolectric's package manager hands out, so meta-data set
        // on it is what code reading the app's meta-data finds.
        ApplicationInfo app = shadowOf( activity.getPackageManager() ).getInternalMutablePackageInfo( activity.getPackageName() ).applicationInfo;
        // A fresh Bundle holds only the three keys below.
        app.metaData = new Bundle();
        app.metaData.putString( "fgl.gameanalytics.game_key", "example-game-key" );
        app.metaData.putString( "fgl.gameanalytics.secret_key", "example-secret-key" );
        app.metaData.putBoolean( "fgl.gameanalytics.enabled", true );
        Enhance.setApplicationContext( activity );
        Enhance.setForegroundActivity( activity );

        AnalyticsGameAnalytics analytics = new AnalyticsGameAnalytics();
        analytics.logCustomEvent( "level_started" );
        Map<String, String> params = new HashMap<String, String>();
        params.put( "level", "3" );
        analytics.logCustomEvent( "level_completed", params );
        System.out.println( "GameAnalytics received: " + GameAnalytics.sentDesignEvents );

        // price_amount_micros is the price in millionths: 990000 is 0.99 and 4990000 is 4.99,
        // matching the price strings; one product is a one-off purchase, the other a subscription.
        BillingClient.setStoreProducts( Arrays.asList(
                new SkuDetails( "{\"productId\":\"com.example.coins\",\"type\":\"inapp\",\"price\":\"0.99 EUR\","
                        + "\"price_amount_micros\":990000,\"price_currency_code\":\"EUR\",\"title\":\"100 coins\"}" ),
                new SkuDetails( "{\"productId\":\"com.example.premium\",\"type\":\"subs\",\"price\":\"4.99 EUR\","
                        + "\"price_amount_micros\":4990000,\"price_currency_code\":\"EUR\",\"title\":\"Premium\"}" ) ) );
        // Keys are the names the adapter's callers use and values are the store's product ids;
        // "unknown" below has no entry.
        Map<String, String> skus = new HashMap<String, String>();
        skus.put( "coins", "com.example.coins" );
        skus.put( "premium", "com.example.premium" );
        GoogleInAppPayment payment = new GoogleInAppPayment( skus );
        // Runs what the adapter's construction posted to the main looper before availability and
        // products are read.
        shadowOf( Looper.getMainLooper() ).idle();
        System.out.println( "billing available: " + payment.isAvailable() );
        for ( Product product : payment.getProducts() )
        {
            System.out.println( "product loaded: " + product );
        }

        // one purchase or consume at a time: each waits for the store's answer
        payment.attemptPurchase( new Printer( "coins (the store answers unpaid)" ), "coins" );
        shadowOf( Looper.getMainLooper() ).idle();
        payment.attemptPurchase( new Printer( "unknown (no such product)" ), "unknown" );
        shadowOf( Looper.getMainLooper() ).idle();
        payment.consume( new Printer( "coins (not owned)" ), "coins" );
        shadowOf( Looper.getMainLooper() ).idle();
        System.out.println( "getSdkVersion() = " + payment.getSdkVersion() );
    }

    /**
     * One object serves as both callbacks; productId here is only a label for the printed lines,
     * not a store id.
     */
    private static class Printer implements InAppPaymentPurchaseCallback, InAppPaymentConsumeCallback
    {
        private final String productId;

        Printer( String productId )
        {
            this.productId = productId;
        }

        @Override public void onPurchaseSuccess() { System.out.println( "purchase of " + productId + ": success" ); }
        @Override public void onPurchasePending() { System.out.println( "purchase of " + productId + ": pending" ); }
        @Override public void onPurchaseFailed() { System.out.println( "purchase of " + productId + ": failed" ); }
        @Override public void onConsumeSuccess() { System.out.println( "consume of " + productId + ": success" ); }
        @Override public void onConsumeFailed() { System.out.println( "consume of " + productId + ": failed" ); }
    }
}
