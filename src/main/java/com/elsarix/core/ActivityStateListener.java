package com.elsarix.core;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Base class of the extensions' controllers: the contexts forward the activity's state changes,
 * configuration changes and activity results to each registered listener. Each method does nothing
 * unless a controller overrides it.
 */
public abstract class ActivityStateListener
{
    public void onStart()
    {
    }


    public void onRestart()
    {
    }


    public void onResume()
    {
    }


    public void onPause()
    {
    }


    public void onStop()
    {
    }


    public void onDestroy()
    {
    }


    public void onConfigurationChanged( Configuration configuration )
    {
    }


    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
    }

}
