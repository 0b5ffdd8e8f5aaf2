// Stand-in for the Adobe AIR runtime's exception for reading an FREObject as another type.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception
{
    public FRETypeMismatchException( String message )
    {
        super( message );
    }
}
