/*
 * Serves as the entry point the AIR runtime uses to create the Gamesv2 native context; each
 * created context is published in Gamesv2.context and cleared on dispose.
 */
package com.elsarix.extension.playservices.gamesv2;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class Gamesv2Extension
        implements FREExtension
{
    @Override
    public void initialize()
    {
    }
    
    @Override
    public FREContext createContext( String contextType )
    {
        Gamesv2.context = new Gamesv2Context();
        return (FREContext) Gamesv2.context;
    }

    @Override
    public void dispose()
    {
        Gamesv2.context = null;
    }    
}
