/*
 * Checks the Unity plugins' answers, the messages they send to Unity, and the round trip through
 * DispatchActivity for an activity result. setUp gives UnityPlayer a fresh current activity and
 * clears its recorded messages, so each test sees only its own. Each plugin starts the target
 * activity by launching DispatchActivity from Unity's activity. The test then builds that
 * DispatchActivity, checks the inner intent it starts, and feeds back a result that must reach the
 * plugin's listener.
 */
package com.elsarix.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.activities.DispatchActivity;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.appupdate.Appupdate;
import com.elsarix.extension.appupdate.AppupdateUnityPlugin;
import com.elsarix.extension.playservices.gamesv2.Gamesv2;
import com.elsarix.extension.playservices.gamesv2.Gamesv2UnityPlugin;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The Unity plugins as Unity's C# reaches them, and DispatchActivity's round trip. */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginsTest
{
    private Activity unityActivity;

    @Before
    public void setUp()
    {
        unityActivity = Robolectric.buildActivity( Activity.class ).setup().get();
        UnityPlayer.currentActivity = unityActivity;
        // Cleared so the indexes 0 and 1 below are this test's two messages.
        UnityPlayer.sentMessages.clear();
    }

    @Test
    public void pluginsAnswerAndDispatchToTheirUnityObject() throws Exception
    {
        assertTrue( AppupdateUnityPlugin.isSupported() );
        assertTrue( Gamesv2UnityPlugin.isSupported() );
        assertEquals( "1.0", AppupdateUnityPlugin.instance().version() );
        assertEquals( "Android", AppupdateUnityPlugin.instance().implementation() );
        assertEquals( "1.0", Gamesv2UnityPlugin.instance().version() );
        assertEquals( "Android", Gamesv2UnityPlugin.instance().implementation() );
        // each plugin is its extension's shared context
        assertEquals( AppupdateUnityPlugin.instance(), Appupdate.context );
        assertEquals( Gamesv2UnityPlugin.instance(), Gamesv2.context );

        // A null data and a null code both arrive in the JSON as empty strings.
        AppupdateUnityPlugin.instance().dispatchEvent( "updated", null );
        Gamesv2UnityPlugin.instance().dispatchEvent( null, "{\"a\":1}" );

        assertEquals( 2, UnityPlayer.sentMessages.size() );
        UnityPlayer.Message appupdate = UnityPlayer.sentMessages.get( 0 );
        // Each message goes to the GameObject named by the extension's ID and calls its Dispatch
        // method with a JSON object of code and data.
        assertEquals( Appupdate.ID, appupdate.gameObject );
        assertEquals( "Dispatch", appupdate.method );
        JSONObject event = new JSONObject( appupdate.message );
        assertEquals( "updated", event.getString( "code" ) );
        assertEquals( "", event.getString( "data" ) );
        UnityPlayer.Message gamesv2 = UnityPlayer.sentMessages.get( 1 );
        assertEquals( Gamesv2.ID, gamesv2.gameObject );
        assertEquals( "Dispatch", gamesv2.method );
        event = new JSONObject( gamesv2.message );
        assertEquals( "", event.getString( "code" ) );
        assertEquals( "{\"a\":1}", event.getString( "data" ) );
    }

    @Test
    public void dispatchActivityHandsTheResultToThePluginsListeners()
    {
        List<IActivityResultExtensionContext> plugins = Arrays.asList(
                AppupdateUnityPlugin.instance(), Gamesv2UnityPlugin.instance() );
        for ( IActivityResultExtensionContext plugin : plugins )
        {
            RecordingListener listener = new RecordingListener();
            plugin.registerActivityStateListener( listener );
            plugin.startActivityForResult( new Intent( "pick" ), 7 );

            // The plugin doesn't start the intent itself: it launches DispatchActivity from
            // Unity's activity.
            Intent dispatch = shadowOf( unityActivity ).getNextStartedActivity();
            assertEquals( DispatchActivity.class.getName(), dispatch.getComponent().getClassName() );
            // setup() runs onCreate with no saved state, so DispatchActivity starts the inner
            // intent for a result with request code 7.
            ActivityController<DispatchActivity> controller = Robolectric.buildActivity( DispatchActivity.class, dispatch ).setup();
            ShadowActivity dispatchShadow = shadowOf( controller.get() );
            ShadowActivity.IntentForResult started = dispatchShadow.getNextStartedActivityForResult();
            assertEquals( "pick", started.intent.getAction() );
            assertEquals( 7, started.requestCode );

            // The result goes to DispatchActivity's onActivityResult, which hands it to the
            // handler and finishes; the listener then records "result 7 -1 picked".
            dispatchShadow.receiveResult( started.intent, Activity.RESULT_OK, new Intent( "picked" ) );
            assertEquals( Arrays.asList( "result 7 -1 picked" ), listener.calls );
            assertTrue( controller.get().isFinishing() );
            // Unregistered so the listener is not left on the plugin after this pass of the loop.
            plugin.unregisterActivityStateListener( listener );
        }
    }
}
