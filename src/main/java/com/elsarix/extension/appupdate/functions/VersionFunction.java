/*
 * Returns Appupdate.VERSION to the AIR caller as an FREObject string.
 */
package com.elsarix.extension.appupdate.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.appupdate.Appupdate;
import com.elsarix.extension.appupdate.utils.Errors;

/**
 * Returns the extension version string
 */
public class VersionFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        // Stays null when conversion fails, so the AIR caller gets null rather than a version
        // string.
        FREObject r = null;
        try
        {
            r = FREObject.newObject( Appupdate.VERSION);
        }
        catch (Exception e)
        {
            // The context is cast to IExtensionContext so the exception can be reported back as an
            // extension:error event.
            Errors.handleException( (IExtensionContext)context, e );
        }
        return r;
    }
}
