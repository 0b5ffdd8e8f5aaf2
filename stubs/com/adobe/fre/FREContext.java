// Stand-in for the Adobe AIR runtime's FREContext (the runtime is not served). The runtime creates
// a context through an FREExtension and calls the functions that getFunctions() names; here the
// host's side does that. The status events that the context is asked to send are kept, in order,
// for the host's side to read.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FREContext
{
    /** A status event as the runtime would hand it to the ActionScript side. */
    public static final class StatusEvent
    {
        public final String code;
        public final String level;

        StatusEvent( String code, String level )
        {
            this.code = code;
            this.level = level;
        }

        @Override
        public String toString()
        {
            return code + " " + level;
        }
    }

    private final List<StatusEvent> statusEvents = Collections.synchronizedList( new ArrayList<StatusEvent>() );


    /** The runtime's activity, as the host handed it to the activity wrapper. */
    public Activity getActivity()
    {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }


    public void dispatchStatusEventAsync( String code, String level )
    {
        statusEvents.add( new StatusEvent( code, level ) );
    }


    /** Host's side: the status events sent so far, in order. */
    public List<StatusEvent> getStatusEvents()
    {
        synchronized ( statusEvents )
        {
            return new ArrayList<StatusEvent>( statusEvents );
        }
    }


    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();
}
