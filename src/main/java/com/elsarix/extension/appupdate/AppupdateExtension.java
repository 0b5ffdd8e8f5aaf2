/*
 * AIR entry point: each createContext call builds a new AppupdateContext and publishes it in
 * Appupdate.context, and dispose clears that reference.
 */
package com.elsarix.extension.appupdate;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AppupdateExtension implements FREExtension
{
	public FREContext createContext( String contextType )	
    {
		Appupdate.context = new AppupdateContext();
		return (FREContext) Appupdate.context;
	}
	
	
	public void dispose()
    {
		Appupdate.context = null;
	}
	
	
	public void initialize()
    {
	}

}
