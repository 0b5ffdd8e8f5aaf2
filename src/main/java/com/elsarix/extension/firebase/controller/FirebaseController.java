package com.elsarix.extension.firebase.controller;

import com.elsarix.core.utils.IExtensionContext;

/**
 * Controller for the extension: holds the controllers of the Firebase services.
 */
public class FirebaseController
{
    public static final String TAG = "FirebaseController";


    public FirebaseController( IExtensionContext extContext )
    {
        _extContext = extContext;
    }


    /**
     * The analytics controller is created once, on first use.
     */
    public AnalyticsController analytics()
    {
        if ( _analytics == null )
        {
            _analytics = new AnalyticsController( _extContext );
        }
        return _analytics;
    }


    /**
     * Private variables
     */
    private IExtensionContext _extContext;
    private AnalyticsController _analytics = null;
}
