package com.elsarix.core.utils;

import android.util.Log;

public class LogUtil
{
    /**
     * Logs under the extension id, each line starting with the caller's tag.
     */
    public static void d( String extensionId, String tag, String format, Object... args )
    {
        Log.d( extensionId, tag + "::" + String.format( format, args ) );
    }


    public static void i( String extensionId, String tag, String format, Object... args )
    {
        Log.i( extensionId, tag + "::" + String.format( format, args ) );
    }

}
