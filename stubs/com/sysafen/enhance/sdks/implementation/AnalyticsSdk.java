// Stand-in for the SDK framework's base class of analytics adapters (the framework is not served).
package com.sysafen.enhance.sdks.implementation;

import android.util.Log;

import java.util.Map;

public abstract class AnalyticsSdk
{
    public abstract void logCustomEvent( String eventName );

    public abstract void logCustomEvent( String eventName, Map<String, String> params );

    public abstract boolean autoEnable();

    public abstract String getSdkName();

    public abstract String getSdkVersion();

    public abstract String getSdkId();


    protected void logDebug( String message )
    {
        Log.d( "Enhance", getSdkName() + ": " + message );
    }


    protected void logError( String message, Throwable error )
    {
        Log.e( "Enhance", getSdkName() + ": " + message, error );
    }
}
