package com.elsarix.core.utils;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;

/**
 * A context that starts activities for a result and passes the results and the activity's state
 * changes on to its registered listeners.
 */
public interface IActivityResultExtensionContext extends IExtensionContext
{
    void startActivityForResult( Intent intent, int requestCode );

    void registerActivityStateListener( ActivityStateListener listener );

    void unregisterActivityStateListener( ActivityStateListener listener );
}
