/*
 * Logging wrappers that tag each debug and info message with Gamesv2.ID before handing the format
 * string and arguments to LogUtil.
 */
package com.elsarix.extension.playservices.gamesv2.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.playservices.gamesv2.Gamesv2;

public class Logger
{
    public static void d( String tag, String formatString, Object... args )
    {
        LogUtil.d( Gamesv2.ID, tag, formatString, args );
    }


    public static void i( String tag, String formatString, Object... args )
    {
        LogUtil.i( Gamesv2.ID, tag, formatString, args );
    }

}
