/*
 * Serves as the AIR native context for the Gamesv2 extension: it exposes the callable functions to
 * the runtime and relays Android activity results, lifecycle changes and configuration changes to
 * registered ActivityStateListener objects. On construction it subscribes itself to the
 * AndroidActivityWrapper; dispose unsubscribes it, drops the listeners and disposes the
 * controller. The Gamesv2Controller is created lazily by controller() and registered as a
 * listener, so it receives every forwarded callback. Events go back to the runtime through
 * dispatchEvent, and activities are launched on the runtime's activity so their results return
 * through onActivityResult.
 */
package com.elsarix.extension.playservices.gamesv2;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.playservices.gamesv2.controller.Gamesv2Controller;
import com.elsarix.extension.playservices.gamesv2.functions.ImplementationFunction;
import com.elsarix.extension.playservices.gamesv2.functions.IsSupportedFunction;
import com.elsarix.extension.playservices.gamesv2.functions.VersionFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Gamesv2Context
        extends FREContext
        implements IActivityResultExtensionContext, ActivityResultCallback, StateChangeCallback
{
    public static final String TAG = "Gamesv2Context";

    ////////////////////////////////////////////////////////////////////////
    //
    //  VARIABLES
    //
    private AndroidActivityWrapper _aaw;

    /**
     * Listeners are notified in registration order; registerActivityStateListener rejects
     * duplicates.
     */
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

    public Gamesv2Context()
    {
        // Subscribing here means results and state changes reach this context from construction
        // until dispose removes it.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );

        _listeners = new ArrayList<ActivityStateListener>();
    }


    @Override
    public void dispose()
    {
        // dispose can run more than once, because each block checks for null before releasing and
        // then nulls its field.
        if (_listeners != null)
        {
            _listeners.clear();
            _listeners = null;
        }

        if (_aaw != null)
        {
            _aaw.removeActivityResultListener( this );
            _aaw.removeActivityStateChangeListner( this );
            _aaw         = null;
        }

        if (_controller != null)
        {
            _controller.dispose();
            _controller = null;
        }
    }


    ////////////////////////////////////////////////////////////////////////
    //
    //  FUNCTIONS
    //

    public Map<String, FREFunction> getFunctions()
    {
        // Only these three functions are exposed to the runtime; a new FREFunction must be added
        // to this map before ActionScript can call it.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "isSupported", new IsSupportedFunction() );
        functionMap.put( "version", new VersionFunction() );
        functionMap.put( "implementation", new ImplementationFunction() );

        return functionMap;
    }


    /////////////////////////////////////////////////////////////
    //
    // CONTROLLERS
    //

    public Gamesv2Controller controller()
    {
        // The controller is created on first use and registered once; later calls return the same
        // instance until dispose clears it.
        if (_controller == null)
        {
            _controller = new Gamesv2Controller( this );
            this.registerActivityStateListener( _controller );
        }
        return _controller;
    }



    ////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    //
    // SERVICES COMMON
    //

    /**
     * Listener for activity results received by the extension context.
     * Passes on the results to any registered activity states listeners.
     * These listeners will usually house active services that require results.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Results are not filtered by requestCode here, so each listener receives every result and
        // decides whether it applies.
        for (ActivityStateListener listener : _listeners)
        {
            listener.onActivityResult( requestCode, resultCode, data );
        }
    }

    /**
     * Listener for activity state changes
     */
    @Override
    public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
    {
        for (ActivityStateListener listener : _listeners)
        {
            // The state is switched once per listener; a state with no case here is ignored and no
            // listener method is called.
            switch (state)
            {
                case STARTED:
                    listener.onStart();
                    break;
                case STOPPED:
                    listener.onStop();
                    break;
                case PAUSED:
                    listener.onPause();
                    break;
                case RESTARTED:
                    listener.onRestart();
                    break;
                case DESTROYED:
                    listener.onDestroy();
                    break;
                case RESUMED:
                    listener.onResume();
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        for (ActivityStateListener listener : _listeners)
        {
            listener.onConfigurationChanged( newConfig );
        }
    }


    /**
     * Dispatch an event to the AIR runtime
     *
     * @param code The event code identifying the event
     * @param data The data to be sent with the event
     */
    @Override
    public void dispatchEvent( final String code, final String data )
    {
        try
        {
            // The event is sent asynchronously; any exception it throws is swallowed without
            // logging, and the event is lost.
            dispatchStatusEventAsync( code, data );
        }
        catch (Exception e)
        {
        }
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
            // Launching from the runtime activity means the result arrives through the wrapper
            // listener added in the constructor and is then passed to onActivityResult.
            getActivity().startActivityForResult( intent, requestCode );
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
            // contains uses equals, so registering the same listener twice keeps a single entry
            // and it is notified once.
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
            // Unregistering a listener that was never registered does nothing.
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


}
