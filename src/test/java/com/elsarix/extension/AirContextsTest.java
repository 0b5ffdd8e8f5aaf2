/*
 * Checks the Appupdate and Gamesv2 contexts in the order the AIR runtime uses them, running each
 * test on both extensions. The wrapper is one shared object, and setUp gives it a new activity
 * before every test. Events sent through it reach whichever contexts are registered, and
 * activities start from that activity. The tests cover the function map and its answers, and an
 * error reported as a status event when a function runs off the runtime's thread. They also cover
 * single delivery of activity events to a listener registered twice, and that disposing ends
 * delivery.
 */
package com.elsarix.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.appupdate.AppupdateExtension;
import com.elsarix.extension.playservices.gamesv2.Gamesv2Extension;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The Appupdate and Gamesv2 contexts as the AIR runtime reaches them: extension, context, function. */
@RunWith(RobolectricTestRunner.class)
public class AirContextsTest
{
    private final AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
    private Activity activity;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity( Activity.class ).setup().get();
        // Set before any context is created; the last test checks that started activities come
        // from this activity.
        wrapper.setActivity( activity );
    }

    private static List<FREExtension> extensions()
    {
        // New extension objects on each call, so every test starts with fresh extensions.
        return Arrays.asList( new AppupdateExtension(), new Gamesv2Extension() );
    }

    @Test
    public void functionsAnswerByTheirNames() throws Exception
    {
        for ( FREExtension extension : extensions() )
        {
            FREContext context = extension.createContext( "" );
            Map<String, FREFunction> functions = context.getFunctions();
            // Exactly three functions: isSupported, version and implementation.
            assertEquals( 3, functions.size() );
            assertTrue( functions.get( "isSupported" ).call( context, new FREObject[0] ).getAsBool() );
            assertEquals( "1.0", functions.get( "version" ).call( context, new FREObject[0] ).getAsString() );
            assertEquals( "Android", functions.get( "implementation" ).call( context, new FREObject[0] ).getAsString() );
            // Calls that succeed leave no status events.
            assertTrue( context.getStatusEvents().isEmpty() );
            context.dispose();
            extension.dispose();
        }
    }

    @Test
    public void aFailingCallReportsExtensionError() throws Exception
    {
        for ( FREExtension extension : extensions() )
        {
            final FREContext context = extension.createContext( "" );
            final FREObject[] result = { FREObject.newObject( "unset" ) };
            // A one-element array lets the lambda store its result; it starts non-null, so the
            // null checked below shows the call itself returned null.
            Thread offRuntimeThread = new Thread( () -> result[0] = context.getFunctions().get( "version" ).call( context, new FREObject[0] ) );
            offRuntimeThread.start();
            offRuntimeThread.join();

            assertNull( result[0] );
            assertEquals( 1, context.getStatusEvents().size() );
            assertEquals( "extension:error", context.getStatusEvents().get( 0 ).code );
            // The event's level field carries the error message.
            assertEquals( "FREObject used outside the runtime's thread", context.getStatusEvents().get( 0 ).level );
            context.dispose();
        }
    }

    @Test
    public void activityEventsReachRegisteredListenersOnce() throws Exception
    {
        for ( FREExtension extension : extensions() )
        {
            FREContext context = extension.createContext( "" );
            IActivityResultExtensionContext extContext = (IActivityResultExtensionContext) context;
            RecordingListener listener = new RecordingListener();
            extContext.registerActivityStateListener( listener );
            // Registered twice on purpose: the expected list holds each event once, so a second
            // registration of the same listener adds no delivery.
            extContext.registerActivityStateListener( listener );

            // Sends every state in declaration order; the expected list shows they map to start,
            // restart, resume, pause, stop and destroy.
            for ( AndroidActivityWrapper.ActivityState state : AndroidActivityWrapper.ActivityState.values() )
            {
                wrapper.onActivityStateChanged( state );
            }
            wrapper.onConfigurationChanged( new Configuration() );
            Intent data = new Intent( "done" );
            wrapper.onActivityResult( 4, Activity.RESULT_OK, data );
            // The result entry reads request 4, RESULT_OK as -1, and the intent action done.
            assertEquals( Arrays.asList( "start", "restart", "resume", "pause", "stop", "destroy", "configuration",
                    "result 4 -1 done" ), listener.calls );

            extContext.unregisterActivityStateListener( listener );
            wrapper.onActivityStateChanged( AndroidActivityWrapper.ActivityState.RESUMED );
            // Still eight: after unregistering, the RESUMED change reaches nothing.
            assertEquals( 8, listener.calls.size() );
            context.dispose();
        }
    }

    @Test
    public void disposeRemovesTheRegistrationsWithTheWrapper()
    {
        for ( FREExtension extension : extensions() )
        {
            FREContext context = extension.createContext( "" );
            RecordingListener listener = new RecordingListener();
            ((IActivityResultExtensionContext) context).registerActivityStateListener( listener );
            context.dispose();
            // A second dispose must not throw.
            context.dispose();

            // a disposed context has no listener list left: any delivery to it would throw
            wrapper.onActivityResult( 1, Activity.RESULT_OK, null );
            wrapper.onActivityStateChanged( AndroidActivityWrapper.ActivityState.PAUSED );
            wrapper.onConfigurationChanged( new Configuration() );
            // The listener registered before dispose gets none of the three events.
            assertTrue( listener.calls.isEmpty() );
        }
    }

    @Test
    public void startActivityForResultStartsFromTheRuntimeActivity()
    {
        for ( FREExtension extension : extensions() )
        {
            FREContext context = extension.createContext( "" );
            ((IActivityResultExtensionContext) context).startActivityForResult( new Intent( "pick" ), 12 );

            // Taken from the shadow of the activity set in setUp, which shows the context started
            // it there.
            ShadowActivity.IntentForResult started = shadowOf( activity ).getNextStartedActivityForResult();
            assertEquals( "pick", started.intent.getAction() );
            assertEquals( 12, started.requestCode );
            context.dispose();
        }
    }
}
