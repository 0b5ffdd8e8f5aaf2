package com.elsarix.extension.appupdate.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;

/**
 * Controller for the extension, registered with the context as an activity state listener.
 */
public class AppupdateController extends ActivityStateListener
{
    public static final String TAG = "AppupdateController";


    /**
     * Keeps the owning context, which is either the AIR context or the Unity plugin.
     */
    public AppupdateController( IActivityResultExtensionContext extContext )
    {
        _extContext = extContext;
    }


    public void dispose()
    {
    }


    /**
     * Always true in this implementation.
     */
    public boolean isSupported()
    {
        return true;
    }
    
    /**
     * Private variables
     */
    private IActivityResultExtensionContext _extContext;
}
