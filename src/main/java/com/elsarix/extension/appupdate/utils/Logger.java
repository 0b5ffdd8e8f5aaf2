/*
 * Thin wrappers that log debug and info messages through LogUtil, tagging each with Appupdate.ID
 * plus the caller's tag and format arguments.
 */
package com.elsarix.extension.appupdate.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.appupdate.Appupdate;

public class Logger
{

    public static void d( String tag, String format, Object... args )
    {
        LogUtil.d(Appupdate.ID, tag, format, args);
    }


    public static void i( String tag, String format, Object... args )
    {
        LogUtil.i(Appupdate.ID, tag, format, args);
    }

}
