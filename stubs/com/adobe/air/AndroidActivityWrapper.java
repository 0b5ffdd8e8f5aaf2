// Stand-in for the Adobe AIR runtime's AndroidActivityWrapper (the runtime is not served). The
// runtime's activity reports its results, state changes and configuration changes to the wrapper,
// which hands them to the listeners registered with it; here the host's side hands them in,
// together with the activity.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper
{
    public enum ActivityState
    {
        STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
    }

    private static AndroidActivityWrapper sWrapper;

    private Activity activity;
    private final List<ActivityResultCallback> resultListeners = new ArrayList<ActivityResultCallback>();
    private final List<StateChangeCallback> stateListeners = new ArrayList<StateChangeCallback>();


    public static synchronized AndroidActivityWrapper GetAndroidActivityWrapper()
    {
        if ( sWrapper == null )
        {
            sWrapper = new AndroidActivityWrapper();
        }
        return sWrapper;
    }


    public void addActivityResultListener( ActivityResultCallback listener )
    {
        if ( !resultListeners.contains( listener ) )
        {
            resultListeners.add( listener );
        }
    }


    public void removeActivityResultListener( ActivityResultCallback listener )
    {
        resultListeners.remove( listener );
    }


    public void addActivityStateChangeListner( StateChangeCallback listener )
    {
        if ( !stateListeners.contains( listener ) )
        {
            stateListeners.add( listener );
        }
    }


    public void removeActivityStateChangeListner( StateChangeCallback listener )
    {
        stateListeners.remove( listener );
    }


    public Activity getActivity()
    {
        return activity;
    }


    /** Host's side: the runtime's activity. */
    public void setActivity( Activity activity )
    {
        this.activity = activity;
    }


    /** Host's side: an activity result of the runtime's activity. */
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        for ( ActivityResultCallback listener : new ArrayList<ActivityResultCallback>( resultListeners ) )
        {
            listener.onActivityResult( requestCode, resultCode, data );
        }
    }


    /** Host's side: a state change of the runtime's activity. */
    public void onActivityStateChanged( ActivityState state )
    {
        for ( StateChangeCallback listener : new ArrayList<StateChangeCallback>( stateListeners ) )
        {
            listener.onActivityStateChanged( state );
        }
    }


    /** Host's side: a configuration change of the runtime's activity. */
    public void onConfigurationChanged( Configuration configuration )
    {
        for ( StateChangeCallback listener : new ArrayList<StateChangeCallback>( stateListeners ) )
        {
            listener.onConfigurationChanged( configuration );
        }
    }
}
