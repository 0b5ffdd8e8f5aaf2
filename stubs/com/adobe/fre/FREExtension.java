// Stand-in for the Adobe AIR runtime's FREExtension (the runtime is not served): the class the
// runtime instantiates to create an extension's contexts.
package com.adobe.fre;

public interface FREExtension
{
    void initialize();

    FREContext createContext( String contextType );

    void dispose();
}
