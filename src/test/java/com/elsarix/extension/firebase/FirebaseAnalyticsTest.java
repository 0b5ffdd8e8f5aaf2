/*
 * Drives the analytics functions of FirebaseExtension the way the AIR host would, through the
 * context's function map. Each test gets a Robolectric activity handed to the activity wrapper, a
 * fresh context, and the FirebaseAnalytics instance for that activity, so the test can read back
 * the consent and default parameters the functions set. Functions that answer later return a
 * request identifier, and the answer arrives as a status event whose level is a JSON payload
 * carrying that identifier. The tests check return values, those events, and that rejected input
 * changes nothing.
 */
package com.elsarix.extension.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.events.FirebaseAnalyticsEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The analytics functions as the AIR runtime reaches them: FirebaseExtension, FirebaseContext, function. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsTest
{
    /**
     * JUnit makes a new test instance per test, so each test gets its own extension.
     */
    private final FirebaseExtension extension = new FirebaseExtension();
    private FREContext context;
    /**
     * FirebaseAnalytics.getInstance returns one instance per process, so this is the instance
     * whose state the tests inspect.
     */
    private FirebaseAnalytics analytics;

    @Before
    public void setUp()
    {
        Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
        // The activity must reach the wrapper before the context is created, because
        // FREContext.getActivity reads it from the wrapper and would give null otherwise.
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );
        analytics = FirebaseAnalytics.getInstance( activity );
        context = extension.createContext( "" );
    }

    @After
    public void tearDown()
    {
        // The context is disposed before the extension that created it.
        context.dispose();
        extension.dispose();
    }

    /**
     * Takes only string arguments, and FREObject creation must run on the main looper's thread,
     * which is the Robolectric test thread. A name missing from the map throws
     * NullPointerException, and a function's null result is passed through.
     */
    private FREObject call( String name, String... args ) throws Exception
    {
        FREObject[] freArgs = new FREObject[args.length];
        for ( int i = 0; i < args.length; i++ )
        {
            freArgs[i] = FREObject.newObject( args[i] );
        }
        return context.getFunctions().get( name ).call( context, freArgs );
    }

    /** Lets the tasks complete, then gives the payload of the event with the code and identifier. */
    private JSONObject event( String code, String identifier ) throws Exception
    {
        // Runs the tasks posted to the main looper, so answers dispatched from them are recorded
        // before the scan.
        shadowOf( Looper.getMainLooper() ).idle();
        for ( FREContext.StatusEvent event : context.getStatusEvents() )
        {
            JSONObject payload = new JSONObject( event.level );
            // The first event matching both code and identifier wins. A payload without
            // "identifier" throws JSONException instead of reaching the AssertionError below.
            if ( event.code.equals( code ) && payload.getString( "identifier" ).equals( identifier ) )
            {
                return payload;
            }
        }
        throw new AssertionError( code + " " + identifier + " not in " + context.getStatusEvents() );
    }

    @Test
    public void getAppInstanceIdAnswersWithAnEventUntilResetMakesANewId() throws Exception
    {
        String identifier = call( "getAppInstanceId" ).getAsString();
        String appInstanceId = event( FirebaseAnalyticsEvent.GETAPPINSTANCEID_SUCCESS, identifier ).getString( "appInstanceId" );
        assertFalse( appInstanceId.isEmpty() );
        String again = call( "getAppInstanceId" ).getAsString();
        // A second request gets its own identifier but the same app instance id.
        assertEquals( appInstanceId, event( FirebaseAnalyticsEvent.GETAPPINSTANCEID_SUCCESS, again ).getString( "appInstanceId" ) );

        // resetAnalyticsData answers with null rather than a Boolean.
        assertNull( call( "resetAnalyticsData" ) );
        String second = call( "getAppInstanceId" ).getAsString();
        assertNotEquals( identifier, second );
        // After the reset, the id reported is a new one.
        assertNotEquals( appInstanceId, event( FirebaseAnalyticsEvent.GETAPPINSTANCEID_SUCCESS, second ).getString( "appInstanceId" ) );
    }

    @Test
    public void getSessionIdAnswersWithAnEvent() throws Exception
    {
        String identifier = call( "getSessionId" ).getAsString();
        assertTrue( event( FirebaseAnalyticsEvent.GETSESSIONID_SUCCESS, identifier ).getLong( "sessionId" ) > 0 );
    }

    @Test
    public void setConsentSetsKnownTypesAndStatuses() throws Exception
    {
        // Type keys are accepted in either case, "analytics_storage" and "AD_STORAGE", and both
        // are applied.
        assertTrue( call( "setConsent", "{\"analytics_storage\":\"granted\",\"AD_STORAGE\":\"denied\"}" ).getAsBool() );
        assertEquals( FirebaseAnalytics.ConsentStatus.GRANTED, analytics.getConsent().get( FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE ) );
        assertEquals( FirebaseAnalytics.ConsentStatus.DENIED, analytics.getConsent().get( FirebaseAnalytics.ConsentType.AD_STORAGE ) );

        // One unknown type or status rejects the whole map. analytics_storage is still GRANTED
        // afterwards, so the "denied" in these maps was not applied either.
        assertFalse( call( "setConsent", "{\"analytics_storage\":\"denied\",\"shoe_size\":\"granted\"}" ).getAsBool() );
        assertFalse( call( "setConsent", "{\"analytics_storage\":\"maybe\"}" ).getAsBool() );
        assertEquals( FirebaseAnalytics.ConsentStatus.GRANTED, analytics.getConsent().get( FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE ) );
        // A rejected map returns false without sending an error event, unlike input that cannot be
        // read at all.
        assertTrue( context.getStatusEvents().isEmpty() );
    }

    @Test
    public void badInputReturnsNullAndReportsExtensionError() throws Exception
    {
        // A Boolean where a String is expected makes getAsString throw with "not a String: true",
        // which becomes the error event's level.
        FREObject notAString = FREObject.newObject( true );
        assertNull( context.getFunctions().get( "setConsent" ).call( context, new FREObject[] { notAString } ) );
        assertNull( call( "setConsent", "{not json" ) );
        // Valid JSON that is an array, not an object, is refused like unreadable JSON.
        assertNull( call( "setDefaultEventParameters", "[1, 2]" ) );

        // Each of the three calls sends exactly one event, in call order.
        assertEquals( 3, context.getStatusEvents().size() );
        for ( FREContext.StatusEvent event : context.getStatusEvents() )
        {
            assertEquals( "extension:error", event.code );
        }
        assertEquals( "not a String: true", context.getStatusEvents().get( 0 ).level );
        assertTrue( analytics.getConsent().isEmpty() );
        assertNull( analytics.getDefaultEventParameters() );
    }

    @Test
    public void setDefaultEventParametersPassesStringsNumbersAndBooleans() throws Exception
    {
        // Of the eight entries, the object, the array and the null are dropped, which leaves five.
        assertTrue( call( "setDefaultEventParameters",
                "{\"level\":\"forest\",\"lives\":3,\"speed\":1.5,\"pro\":true,\"since\":1700000000000,\"nested\":{\"a\":1},\"list\":[1],\"none\":null}" ).getAsBool() );

        Bundle parameters = analytics.getDefaultEventParameters();
        assertEquals( 5, parameters.size() );
        assertEquals( "forest", parameters.getString( "level" ) );
        // 3 fits in an int and comes back through getInt. 1700000000000 is beyond the int range,
        // so it must be stored as a long, since Bundle.getLong would give 0 for an int.
        assertEquals( 3, parameters.getInt( "lives" ) );
        assertEquals( 1.5, parameters.getDouble( "speed" ), 0 );
        assertTrue( parameters.getBoolean( "pro" ) );
        assertEquals( 1700000000000L, parameters.getLong( "since" ) );
    }
}
