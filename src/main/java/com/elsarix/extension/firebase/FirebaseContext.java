package com.elsarix.extension.firebase;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.controller.FirebaseController;
import com.elsarix.extension.firebase.functions.analytics.GetAppInstanceIdFunction;
import com.elsarix.extension.firebase.functions.analytics.GetSessionIdFunction;
import com.elsarix.extension.firebase.functions.analytics.ResetAnalyticsDataFunction;
import com.elsarix.extension.firebase.functions.analytics.SetConsentFunction;
import com.elsarix.extension.firebase.functions.analytics.SetDefaultEventParametersFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Extension context<br/>
 * This is main class for functionality as used by the AIR context
 */
public class FirebaseContext extends FREContext implements IExtensionContext
{
    public static final String TAG = "FirebaseContext";


    /**
     * Call this when the context is no longer required so that any resources can be safely cleared
     */
    @Override
    public void dispose()
    {
        _controller = null;
    }


    /**
     * Function map
     *
     * These are the functions that will be accessible in the AIR code
     */
    @Override
    public Map<String, FREFunction> getFunctions()
    {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "getAppInstanceId", new GetAppInstanceIdFunction() );
        functionMap.put( "getSessionId", new GetSessionIdFunction() );
        functionMap.put( "resetAnalyticsData", new ResetAnalyticsDataFunction() );
        functionMap.put( "setConsent", new SetConsentFunction() );
        functionMap.put( "setDefaultEventParameters", new SetDefaultEventParametersFunction() );
        return functionMap;
    }


    /**
     * Controllers
     *
     * The controller is created once, on first use. Later calls return the same instance.
     */
    public FirebaseController controller()
    {
        if ( _controller == null )
        {
            _controller = new FirebaseController( this );
        }
        return _controller;
    }
    private FirebaseController _controller = null;


    /**
     * Dispatch an event to the SWF class
     */
    @Override
    public void dispatchEvent( String code, String data )
    {
        try
        {
            dispatchStatusEventAsync( code, data );
        }
        catch ( Exception e ) {}
    }
}
