/*
 * Unity-side counterpart of the AIR context: a lazily created singleton that owns one
 * AppupdateController, answers the isSupported, implementation and version queries, and sends
 * events to Unity as JSON messages. Activity results are obtained by routing the target intent
 * through DispatchActivity, which is given this plugin as its result handler, and onActivityResult
 * then forwards them to each registered listener. instance() also publishes the singleton in
 * Appupdate.context so the error helper can report to Unity.
 */
package com.elsarix.extension.appupdate;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.core.utils.IActivityResultHandler;
import com.elsarix.extension.appupdate.controller.AppupdateController;
import com.elsarix.extension.appupdate.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppupdateUnityPlugin implements IActivityResultExtensionContext, IActivityResultHandler
{

    final private static String TAG = AppupdateUnityPlugin.class.getSimpleName();


    /**
     * Created on the first instance() call; building the plugin with the public constructor
     * neither sets this field nor Appupdate.context.
     */
    private static AppupdateUnityPlugin _instance;


    public static AppupdateUnityPlugin instance()
    {
        if (_instance == null)
        {
            _instance = new AppupdateUnityPlugin();
            Appupdate.context = _instance;
        }
        return _instance;
    }


    //
    // Constructor

    public AppupdateUnityPlugin()
    {
        // Runs after all field initializers, so _listeners, declared at the bottom of the class,
        // already exists when the controller registers into it.
        controller();
    }


    /**
     * Controllers
     *
     * Add your controllers here
     */
    private AppupdateController controller()
    {
        if ( _controller == null )
        {
            _controller = new AppupdateController( this );
            registerActivityStateListener( _controller );
        }
        return _controller;
    }

    private AppupdateController _controller = null;


    public static boolean isSupported()
    {
        Logger.d( TAG, "isSupported()" );
        // Goes through instance(), so the first isSupported call creates the singleton and sets
        // Appupdate.context as a side effect.
        return instance().controller().isSupported();
    }


    public String implementation()
    {
        Logger.d( TAG, "implementation()" );
        return Appupdate.IMPLEMENTATION;
    }


    public String version()
    {
        Logger.d( TAG, "version()" );
        return Appupdate.VERSION;
    }


    //
    // Unity Communications

    public void dispatchEvent( String code, String data )
    {
        try
        {
            JSONObject dispatchData = new JSONObject();
            // Nulls become empty strings so the JSON always carries both keys; for example, code
            // "x" with null data gives {"code":"x","data":""}.
            dispatchData.put( "code", (code == null) ? "" : code );
            dispatchData.put( "data", (data == null) ? "" : data );
            // Invokes the Dispatch method on the Unity GameObject named by Appupdate.ID, passing
            // the JSON text.
            UnityPlayer.UnitySendMessage( Appupdate.ID, "Dispatch", dispatchData.toString() );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //
    // Activity Result Handling


    @Override
    public Activity getActivity()
    {
        return UnityPlayer.currentActivity;
    }


    @Override
    public void startActivityForResult( Intent intent, int requestCode )
    {
        try
        {
            // The static handler is set before launch so DispatchActivity can hand the result back
            // here; a later launch replaces it.
            com.elsarix.core.activities.DispatchActivity.resultHandler = this;
            Intent i = new Intent( getActivity(), com.elsarix.core.activities.DispatchActivity.class );
            // The real intent and its request code travel as extras of the DispatchActivity intent
            // rather than being started directly.
            i.putExtra( android.content.Intent.EXTRA_INTENT, intent );
            i.putExtra( com.elsarix.core.activities.DispatchActivity.EXTRA_REQUEST_CODE, requestCode );
            getActivity().startActivity( i );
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


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        try
        {
            // A Throwable from one listener ends the loop, so listeners after it do not receive
            // that result.
            for ( ActivityStateListener listener : _listeners )
            {
                listener.onActivityResult( requestCode, resultCode, data );
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Holds the controller and any other listeners, in registration order.
     */
    private ArrayList<ActivityStateListener> _listeners           = new ArrayList<ActivityStateListener>();

}
