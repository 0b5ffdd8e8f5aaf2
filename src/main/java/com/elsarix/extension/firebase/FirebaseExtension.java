/*
 * Creates each AIR context as a FirebaseContext stored in Firebase.context, where Errors reads it;
 * dispose sets it back to null.
 */
package com.elsarix.extension.firebase;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class FirebaseExtension implements FREExtension
{
	public FREContext createContext( String contextType )
    {
		Firebase.context = new FirebaseContext();
		return (FREContext) Firebase.context;
	}


	public void dispose()
    {
		Firebase.context = null;
	}


	public void initialize()
    {
	}

}
