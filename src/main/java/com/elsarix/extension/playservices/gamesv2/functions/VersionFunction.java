/*
 * Native function that returns Gamesv2.VERSION to the calling runtime as an FREObject; the
 * arguments are not read.
 */
package com.elsarix.extension.playservices.gamesv2.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.playservices.gamesv2.Gamesv2;
import com.elsarix.extension.playservices.gamesv2.utils.Errors;

public class VersionFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            // When wrapping the value fails, the exception is passed to Errors and the caller
            // receives null. This relies on the context implementing IExtensionContext.
            result = FREObject.newObject( Gamesv2.VERSION );
        }
        catch (Exception e)
        {
            Errors.handleException( (IExtensionContext) context, e );
        }
        return result;
    }

}
