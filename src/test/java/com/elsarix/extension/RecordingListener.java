/*
 * Test listener that appends one string per event to calls, in arrival order, so tests can compare
 * the whole sequence.
 */
package com.elsarix.extension;

import android.content.Intent;
import android.content.res.Configuration;

import com.elsarix.core.ActivityStateListener;

import java.util.ArrayList;
import java.util.List;

/** Records, in order, the activity events it receives. */
class RecordingListener extends ActivityStateListener
{
    final List<String> calls = new ArrayList<String>();

    @Override public void onStart() { calls.add( "start" ); }
    @Override public void onRestart() { calls.add( "restart" ); }
    @Override public void onResume() { calls.add( "resume" ); }
    @Override public void onPause() { calls.add( "pause" ); }
    @Override public void onStop() { calls.add( "stop" ); }
    @Override public void onDestroy() { calls.add( "destroy" ); }
    @Override public void onConfigurationChanged( Configuration configuration ) { calls.add( "configuration" ); }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // For request 4, RESULT_OK and an intent with action done, this adds "result 4 -1 done";
        // null data gives "null" as the last word.
        calls.add( "result " + requestCode + " " + resultCode + " " + (data == null ? null : data.getAction()) );
    }
}
