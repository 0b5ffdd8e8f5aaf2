// Stand-in for the SDK framework that loads the adapters (not served). The host's side hands in
// the application and the foreground activity; the meta-data is read from the app's manifest.
package com.sysafen.enhance;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Enhance
{
    private static Context applicationContext;
    private static Activity foregroundActivity;


    /** Host's side: the application. */
    public static void setApplicationContext( Context context )
    {
        applicationContext = context.getApplicationContext();
    }


    /** Host's side: the activity in the foreground. */
    public static void setForegroundActivity( Activity activity )
    {
        foregroundActivity = activity;
    }


    public static Context getApplicationContext()
    {
        return applicationContext;
    }


    public static Activity getForegroundActivity()
    {
        return foregroundActivity;
    }


    /** The meta-data value under the key in the app's manifest, as a string; null if none. */
    public static String getStringMetadata( String key )
    {
        try
        {
            Bundle metaData = applicationContext.getPackageManager().getApplicationInfo(
                    applicationContext.getPackageName(), PackageManager.GET_META_DATA ).metaData;
            Object value = (metaData == null) ? null : metaData.get( key );
            return (value == null) ? null : value.toString();
        }
        catch ( PackageManager.NameNotFoundException e )
        {
            return null;
        }
    }


    public static boolean getBooleanMetadata( String key )
    {
        return Boolean.parseBoolean( getStringMetadata( key ) );
    }
}
