package com.elsarix.extension.firebase.utils;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.Firebase;

public class Errors
{

    /**
     * Reports the exception through the shared context as extension:error. If no host has set the
     * context, only the stack trace is printed.
     */
    public static void handleException( Throwable e )
    {
        IExtensionContext extContext = Firebase.context;
        try
        {
            e.printStackTrace();

            if ( extContext != null )
            {
                extContext.dispatchEvent( "extension:error", e.getMessage() );
            }
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

}
