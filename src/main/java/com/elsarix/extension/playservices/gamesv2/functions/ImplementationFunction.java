/*
 * Native function that returns Gamesv2.IMPLEMENTATION to the calling runtime as an FREObject,
 * ignoring any arguments.
 */
package com.elsarix.extension.playservices.gamesv2.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.playservices.gamesv2.Gamesv2;
import com.elsarix.extension.playservices.gamesv2.utils.Errors;

public class ImplementationFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            // If creating the object throws, the error is reported through Errors and null is
            // returned instead. The cast assumes the FREContext also implements IExtensionContext.
            result = FREObject.newObject( Gamesv2.IMPLEMENTATION );
        }
        catch (Exception e)
        {
            Errors.handleException( (IExtensionContext) context, e );
        }
        return result;
    }

}
