/*
 * Reports exceptions by printing the stack trace while DEBUG_ENABLED is set and, when a context
 * exists, dispatching an extension:error event carrying the exception message. The one-argument
 * overload uses the shared Gamesv2.context.
 */
package com.elsarix.extension.playservices.gamesv2.utils;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.playservices.gamesv2.Gamesv2;

public class Errors
{
    private static final boolean DEBUG_ENABLED = true;


    public static void handleException( IExtensionContext context, Throwable e )
    {
        try
        {
            if (DEBUG_ENABLED)
            {
                e.printStackTrace();
            }

            if (context != null)
            {
                // The message stays "unknown" when no throwable is given; a failure inside
                // getMessage is swallowed so the event is still sent.
                String message = "unknown";
                if (e != null)
                {
                    try { message = e.getMessage(); } catch (Throwable ignored) { }
                }

                context.dispatchEvent( "extension:error", message );
            }
        }
        catch (Exception f)
        {
            // A failure while reporting falls back to printing the original stack trace.
            e.printStackTrace();
        }
    }


    public static void handleException( Throwable e )
    {
        handleException( Gamesv2.context, e );
    }

}
