/*
 * Checks that the GameAnalytics adapter forwards custom events only when the manifest meta-data
 * gives both keys and enables it, and only as configured by the first adapter created in the app.
 * What was sent is read from GameAnalytics.sentDesignEvents. newApp resets the adapter's static
 * m_instance, GameAnalytics' static gameKey and that list, so each case starts as a fresh app.
 */
package com.sysafen.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gameanalytics.sdk.GameAnalytics;
import com.sysafen.thirdparty.analytics.AnalyticsGameAnalytics;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsGameAnalyticsTest
{
    @Before
    public void setUp() throws Exception
    {
        EnhanceHost.start();
        newApp();
    }

    /** As in a new app: no adapter created yet, GameAnalytics not initialized. */
    private static void newApp() throws Exception
    {
        // The (Object) cast makes the varargs hold one null value; a bare null would pass a null
        // array and fail on value.length.
        EnhanceHost.field( AnalyticsGameAnalytics.class, null, "m_instance", (Object) null );
        EnhanceHost.field( GameAnalytics.class, null, "gameKey", (Object) null );
        GameAnalytics.sentDesignEvents.clear();
    }

    private static void configure( String enabled )
    {
        EnhanceHost.putMetaData( "fgl.gameanalytics.game_key", "game-key" );
        EnhanceHost.putMetaData( "fgl.gameanalytics.secret_key", "secret-key" );
        EnhanceHost.putMetaData( "fgl.gameanalytics.enabled", enabled );
    }

    @Test
    public void customEventsReachGameAnalytics()
    {
        configure( "true" );
        AnalyticsGameAnalytics adapter = new AnalyticsGameAnalytics();
        adapter.logCustomEvent( "level_up" );
        // Only event names are compared, so the parameter map does not show in the list.
        adapter.logCustomEvent( "boss", Collections.singletonMap( "hp", "3" ) );
        assertEquals( Arrays.asList( "level_up", "boss" ), GameAnalytics.sentDesignEvents );
    }

    @Test
    public void unconfiguredNothingIsSent() throws Exception
    {
        // With no meta-data at all, nothing is sent.
        new AnalyticsGameAnalytics().logCustomEvent( "no keys" );
        assertTrue( GameAnalytics.sentDesignEvents.isEmpty() );
        // Each case needs a fresh app, since only the first adapter reads the configuration.
        newApp();
        configure( "false" );
        new AnalyticsGameAnalytics().logCustomEvent( "disabled" );
        assertTrue( GameAnalytics.sentDesignEvents.isEmpty() );
        newApp();
        configure( "true" );
        // Keys are present and enabled, but the secret key is empty, and still nothing is sent.
        EnhanceHost.putMetaData( "fgl.gameanalytics.secret_key", "" );
        new AnalyticsGameAnalytics().logCustomEvent( "refused by GameAnalytics" );
        assertTrue( GameAnalytics.sentDesignEvents.isEmpty() );
    }

    @Test
    public void onlyTheFirstInstanceConfigures()
    {
        // Created before any meta-data exists. The second adapter, made after configuring, sends
        // nothing either, so the configuration is read once, by the first adapter only.
        AnalyticsGameAnalytics first = new AnalyticsGameAnalytics();
        configure( "true" );
        AnalyticsGameAnalytics second = new AnalyticsGameAnalytics();
        first.logCustomEvent( "first" );
        second.logCustomEvent( "second" );
        assertTrue( GameAnalytics.sentDesignEvents.isEmpty() );
    }
}
