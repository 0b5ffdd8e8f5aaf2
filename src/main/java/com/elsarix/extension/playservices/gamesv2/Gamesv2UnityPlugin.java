package com.elsarix.extension.playservices.gamesv2;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.activities.DispatchActivity;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.core.utils.IActivityResultHandler;
import com.elsarix.extension.playservices.gamesv2.controller.Gamesv2Controller;
import com.elsarix.extension.playservices.gamesv2.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implementation of the Gamesv2 extension running as a Unity Plugin
 */
public class Gamesv2UnityPlugin
        implements IActivityResultExtensionContext, IActivityResultHandler
{

    private static final String TAG = "Gamesv2UnityPlugin";

    ////////////////////////////////////////////////////////////////////////
    //
    //  VARIABLES
    //
    private ArrayList<ActivityStateListener> _listeners;

    ////////////////////////////////////////////////////////////////////////
    //
    // CONTROLLERS
    //
    private Gamesv2Controller _controller = null;


    ////////////////////////////////////////////////////////////////////////
    //
    //  CONSTRUCTOR / DISPOSE
    //
    private static Gamesv2UnityPlugin _instance;

    public static Gamesv2UnityPlugin instance()
    {
        // This lazy singleton also publishes itself as the shared context. The check is not
        // synchronized.
        if (_instance == null)
        {
            _instance = new Gamesv2UnityPlugin();
            Gamesv2.context = _instance;
        }
        return _instance;
    }

    public Gamesv2UnityPlugin()
    {
        _listeners = new ArrayList<ActivityStateListener>();

        // The controller is created eagerly, so it is registered as a listener before any activity
        // result can arrive.
        controller();
    }


    ////////////////////////////////////////////////////////////////////////
    //
    // CONTROLLERS
    //
    private Gamesv2Controller controller()
    {
        if (_controller == null)
        {
            _controller = new Gamesv2Controller( this );
            this.registerActivityStateListener( _controller );
        }
        return _controller;
    }


    ////////////////////////////////////////////////////////////////////////
    //
    //  INTERFACE
    //

    public static boolean isSupported()
    {
        Logger.d( TAG, "isSupported()" );
        return instance().controller().isSupported();
    }

    public String implementation()
    {
        Logger.d( TAG, "implementation()" );
        return Gamesv2.IMPLEMENTATION;
    }

    public String version()
    {
        Logger.d( TAG, "version()" );
        return Gamesv2.VERSION;
    }


    ////////////////////////////////////////////////////////////////////////
    ///
    // SERVICES COMMON
    //

    /**
     * Dispatch an event to Unity
     *
     * @param code The event code identifying the event
     * @param data The data to be sent with the event
     */
    @Override
    public void dispatchEvent( String code, String data )
    {
        try
        {
            JSONObject event = new JSONObject();
            // Null code or data is sent as an empty string, so the JSON always contains both keys.
            event.put( "code", (code == null) ? "" : code );
            event.put( "data", (data == null) ? "" : data );
            // Gamesv2.ID is used as the Unity receiving object name, and Dispatch is the method
            // invoked on it.
            UnityPlayer.UnitySendMessage( Gamesv2.ID, "Dispatch", event.toString() );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public Activity getActivity()
    {
        // This may be null if Unity has no current activity, in which case callers inside try
        // blocks only log the failure.
        return UnityPlayer.currentActivity;
    }

    /**
     * Start an activity
     *
     * @param intent      The intent describing the activity to start
     * @param requestCode Request code for callbacks
     */
    @Override
    public void startActivityForResult( Intent intent, int requestCode )
    {
        try
        {
            // Unity has no result callback of its own, so DispatchActivity launches the intent and
            // reports back through this handler. The handler is static, so the latest caller wins.
            DispatchActivity.resultHandler = this;
            Intent i = new Intent( getActivity(), DispatchActivity.class );
            // The target intent and request code travel as extras under these keys for
            // DispatchActivity to read.
            i.putExtra( Intent.EXTRA_INTENT, intent );
            i.putExtra( DispatchActivity.EXTRA_REQUEST_CODE, requestCode );
            getActivity().startActivity( i );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Register a listener for the various activity states
     * and pass on activity results
     *
     * @param listener
     */
    @Override
    public void registerActivityStateListener( ActivityStateListener listener )
    {
        try
        {
            if (!_listeners.contains( listener ))
            {
                _listeners.add( listener );
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Unregister a listener
     *
     * @param listener
     */
    @Override
    public void unregisterActivityStateListener( ActivityStateListener listener )
    {
        try
        {
            if (_listeners.contains( listener ))
            {
                _listeners.remove( listener );
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This service passes activity callbacks back to
     * your Unity extension via the extension context.
     * The context passes the activity result onto the listeners here.
     * The listeners housed here now handle the arguments accordingly
     */
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        try
        {
            // A throwing listener stops delivery to the listeners after it; the failure is only
            // logged.
            for (ActivityStateListener listener : _listeners)
            {
                listener.onActivityResult( requestCode, resultCode, data );
            }
        }
        catch (Throwable te)
        {
            te.printStackTrace();
        }
    }

}
