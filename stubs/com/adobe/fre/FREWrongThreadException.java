// Stand-in for the Adobe AIR runtime's exception for an FRE call made off the runtime's thread.
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
    public FREWrongThreadException( String message )
    {
        super( message );
    }
}
