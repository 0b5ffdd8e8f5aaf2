// Small working replacement for the GameAnalytics SDK (com.gameanalytics.sdk:gameanalytics-android,
// not served): once initialized with a game key and secret key, it keeps the design events it
// would send, in order, for the host's side to read. Events before initialization are dropped.
package com.gameanalytics.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameAnalytics
{
    private static String gameKey;

    /** Host's side: the design events that would have been sent. */
    public static final List<String> sentDesignEvents = Collections.synchronizedList( new ArrayList<String>() );


    public static void initializeWithGameKey( Activity activity, String gameKey, String secretKey )
    {
        if ( gameKey == null || gameKey.isEmpty() || secretKey == null || secretKey.isEmpty() )
        {
            throw new IllegalArgumentException( "game key and secret key are required" );
        }
        GameAnalytics.gameKey = gameKey;
    }


    public static void addDesignEventWithEventId( String eventId )
    {
        if ( gameKey != null )
        {
            sentDesignEvents.add( eventId );
        }
    }
}
