// Stand-in for the Adobe AIR runtime's FREObject (the runtime is not served): a value passed
// between ActionScript and an extension. As in the runtime, FRE objects are only used on the
// thread the runtime calls the extension's functions on, here the main thread.
package com.adobe.fre;

import android.os.Looper;

public class FREObject
{
    private final Object value;


    private FREObject( Object value ) throws FREWrongThreadException
    {
        if ( Looper.myLooper() != Looper.getMainLooper() )
        {
            throw new FREWrongThreadException( "FREObject used outside the runtime's thread" );
        }
        this.value = value;
    }


    public static FREObject newObject( String value ) throws FREWrongThreadException
    {
        return new FREObject( value );
    }


    public static FREObject newObject( boolean value ) throws FREWrongThreadException
    {
        return new FREObject( value );
    }


    public String getAsString() throws FRETypeMismatchException
    {
        if ( value != null && !(value instanceof String) )
        {
            throw new FRETypeMismatchException( "not a String: " + value );
        }
        return (String) value;
    }


    /** Host's side: reads a Boolean result back. */
    public boolean getAsBool() throws FRETypeMismatchException
    {
        if ( !(value instanceof Boolean) )
        {
            throw new FRETypeMismatchException( "not a Boolean: " + value );
        }
        return (Boolean) value;
    }


    @Override
    public String toString()
    {
        return String.valueOf( value );
    }
}
