/*
 * Bridges an AIR native extension to Android by exposing three query functions to the AIR side and
 * relaying activity results, lifecycle state changes and configuration changes from the AIR
 * activity wrapper to each registered ActivityStateListener. The constructor subscribes to the
 * wrapper and creates the listener list. controller() lazily builds the one AppupdateController
 * and registers it, so the controller only receives events once it has been requested. dispose()
 * unsubscribes from the wrapper and sets the list to null, so it is meant to be the last call made
 * on the context.
 */
package com.elsarix.extension.appupdate;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.appupdate.controller.AppupdateController;
import com.elsarix.extension.appupdate.functions.ImplementationFunction;
import com.elsarix.extension.appupdate.functions.IsSupportedFunction;
import com.elsarix.extension.appupdate.functions.VersionFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extension context<br/>
 * This is main class for functionality as used by the AIR context
 */
public class AppupdateContext extends FREContext
        implements IActivityResultExtensionContext, ActivityResultCallback, StateChangeCallback
{
    public static final String TAG = "AppupdateContext";


    public AppupdateContext()
    {
        //
        // Tell android wrapper that we want to listen to the activity result and state change events
        //
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );
        _listeners = new ArrayList<ActivityStateListener>();
    }


	/**
	 * Call this when the context is no longer required so that any resources can be safely cleared
	 */
    @Override
    public void dispose()
    {
        // Clearing the list drops this context's references to the controller and any other
        // listeners before the list itself is released.
        if (_listeners != null)
        {
            _listeners.clear();
            _listeners = null;
        }

        // Unsubscribing stops the wrapper from calling back into a context whose listener list is
        // now null.
        if (_aaw != null)
        {
            _aaw.removeActivityResultListener( this );
            _aaw.removeActivityStateChangeListner( this );
            _aaw = null;
        }

        if ( _controller != null )
        {
            _controller.dispose();
            _controller = null;
        }
    }


    /**
     * Function map
     *
     * These are the functions that will be accessible in the AIR code
     */
    @Override
    public Map<String, FREFunction> getFunctions ()
    {
        // A fresh map is built on every call; its keys are the names the AIR side uses to invoke
        // each function.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "isSupported", new IsSupportedFunction() );
        functionMap.put( "version", new VersionFunction() );
        functionMap.put( "implementation", new ImplementationFunction() );
        return functionMap;
    }


    /**
     * Controllers
     *
     * Add your controllers here
     */
    public AppupdateController controller()
    {
        // Created on first request and cached, so repeated calls return the same controller and
        // register it only once.
        if ( _controller == null )
        {
            _controller = new AppupdateController( this );
            registerActivityStateListener( _controller );
        }
        return _controller;
    }
    private AppupdateController _controller = null;


    /**
     * Forward activity results to the registered listeners
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent i )
    {
        // Every listener is handed every result, whatever the request code, in registration order.
        for ( ActivityStateListener controller : _listeners)
        {
            controller.onActivityResult( requestCode, resultCode, i );
        }
    }


    /**
     * Each of the six handled wrapper states maps to the matching listener callback; any other
     * state matches no case and reaches no listener.
     */
    @Override
    public void onActivityStateChanged( AndroidActivityWrapper.ActivityState activityState )
    {
        for ( ActivityStateListener controller : _listeners )
        {
            switch ( activityState )
            {
                case PAUSED:
                    controller.onPause( );
                    break;

                case RESUMED:
                    controller.onResume( );
                    break;

                case STARTED:
                    controller.onStart( );
                    break;

                case RESTARTED:
                    controller.onRestart( );
                    break;

                case STOPPED:
                    controller.onStop( );
                    break;

                case DESTROYED:
                    controller.onDestroy( );
                    break;
            }
        }
    }


	/**
	 * Notify any controllers of this event 
	 */
    @Override
    public void onConfigurationChanged( Configuration configuration )
    {
        // Configuration changes are forwarded unchanged to each registered listener.
        for ( ActivityStateListener controller : _listeners)
        {
            controller.onConfigurationChanged( configuration );
        }
    }


    /**
     * Dispatch an event to the SWF class
     */
    @Override
    public void dispatchEvent( String code, String data )
    {
        try
        {
            // The event is queued to the AIR side asynchronously; any exception is swallowed, so
            // callers never see a dispatch failure.
            dispatchStatusEventAsync( code, data );
        }
        catch ( Exception e ) {}
    }


    /**
     * Start an activity for a result from the current activity
     */
    @Override
    public void startActivityForResult( Intent intent, int requestCode )
    {
        try
        {
            // Launches from the AIR activity, so the result comes back through the wrapper to
            // onActivityResult above, which this context receives as a result listener.
            getActivity().startActivityForResult( intent, requestCode );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }


    @Override
    public void registerActivityStateListener( ActivityStateListener listener )
    {
        try
        {
            // The contains check keeps each listener in the list at most once, so it is not
            // notified twice per event.
            if ( !_listeners.contains( listener ) )
            {
                _listeners.add( listener );
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }


    @Override
    public void unregisterActivityStateListener( ActivityStateListener listener )
    {
        try
        {
            // Removing an absent listener does nothing; after dispose the list is null, and the
            // resulting exception is only printed.
            if ( _listeners.contains( listener ) )
            {
                _listeners.remove( listener );
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }


    /**
     * Private variables
     */
    private AndroidActivityWrapper _aaw;
    /**
     * Registered listeners in registration order; null after dispose().
     */
    private ArrayList<ActivityStateListener> _listeners;
}
