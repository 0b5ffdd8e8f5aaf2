/*
 * Reports a caught exception by printing its stack trace and, when a context is available,
 * dispatching an extension:error event whose data is the exception message. The one-argument
 * overload uses the shared Appupdate.context, which is null until an entry point sets it; in that
 * case only the trace is printed.
 */
package com.elsarix.extension.appupdate.utils;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.appupdate.Appupdate;

public class Errors
{

    final private static boolean DEBUG_ENABLED = true;


    public static void handleException( IExtensionContext extContext, Throwable e )
    {
        try
        {
            e.printStackTrace();

            if ( extContext != null )
            {
                String message = "unknown";
                try
                {
                    if ( e != null )
                    {
                        // getMessage may return null; that null becomes the event data, which the
                        // Unity plugin turns into an empty string.
                        message = e.getMessage();
                    }
                }
                catch ( Throwable err )
                { }

                extContext.dispatchEvent( "extension:error", message );
            }
        }
        catch ( Exception ex )
        {
            e.printStackTrace();
        }
    }


    public static void handleException( Throwable e )
    {
        // Resolves the context at call time, so the report goes to whichever host last set
        // Appupdate.context.
        handleException(Appupdate.context, e);
    }

}
