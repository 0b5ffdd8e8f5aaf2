/*
 * Returns Appupdate.IMPLEMENTATION to the AIR caller as an FREObject string.
 */
package com.elsarix.extension.appupdate.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.appupdate.Appupdate;
import com.elsarix.extension.appupdate.utils.Errors;

/**
 * Returns the implementation string, i.e. Android, iOS, tvOS.
 */
public class ImplementationFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        // Stays null if the conversion throws, so the AIR caller then receives null instead of a
        // string.
        FREObject r = null;
        try
        {
            r = FREObject.newObject(Appupdate.IMPLEMENTATION);
        }
        catch (Exception e)
        {
            // The cast relies on the context being an IExtensionContext, as AppupdateContext is;
            // the failure is sent to the AIR side as an extension:error event.
            Errors.handleException( (IExtensionContext)context, e );
        }
        return r;
    }
}
