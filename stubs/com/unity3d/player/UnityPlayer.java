// Stand-in for Unity's UnityPlayer (the Unity engine is not served). Unity sets the current
// activity; here the host's side does. The messages that plugins send to Unity's objects are kept,
// in order, for the host's side to read.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer
{
    /** A message to a method of a Unity object. */
    public static final class Message
    {
        public final String gameObject;
        public final String method;
        public final String message;

        Message( String gameObject, String method, String message )
        {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString()
        {
            return gameObject + "." + method + "(" + message + ")";
        }
    }

    public static Activity currentActivity;

    /** Host's side: the messages sent so far, in order. */
    public static final List<Message> sentMessages = Collections.synchronizedList( new ArrayList<Message>() );


    public static void UnitySendMessage( String gameObject, String method, String message )
    {
        sentMessages.add( new Message( gameObject, method, message ) );
    }
}
