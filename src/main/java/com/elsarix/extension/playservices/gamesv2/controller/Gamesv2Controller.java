/*
 * Holds the extension context passed in at construction and answers support checks for the
 * extension. It keeps no other state, and its dispose does nothing.
 */
package com.elsarix.extension.playservices.gamesv2.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;

public class Gamesv2Controller extends ActivityStateListener
{
    public static final String TAG = "Gamesv2Controller";
    private IActivityResultExtensionContext _extContext;

    public Gamesv2Controller( IActivityResultExtensionContext context )
    {
        super();

        _extContext = context;
    }


    /**
     * Reports support unconditionally, without consulting the stored context.
     */
    public boolean isSupported()
    {
        return true;
    }


    public void dispose()
    {
    }

}
