/*
 * Drives two extensions the way the AIR runtime would, then the Firebase extension. The activity
 * is handed to the shared wrapper first. Each extension is then initialized and gets a context,
 * and every function is called with no arguments in sorted name order. A listener is registered
 * before a resume and an activity result are sent through the wrapper. Firebase's functions are
 * called with JSON string arguments, one of them not JSON, and the main looper is idled so work
 * posted there runs. In every case the status events are printed, and the context and then the
 * extension are disposed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.appupdate.AppupdateExtension;
import com.elsarix.extension.firebase.FirebaseExtension;
import com.elsarix.extension.playservices.gamesv2.Gamesv2Extension;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The AIR runtime's part: it creates each extension's context, calls the functions by the names
 * that getFunctions() gives, hands the activity's events to the wrapper and disposes the contexts.
 * Run: mvn -q test -Dtest=AirHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample
{
    @Test
    public void run() throws Exception
    {
        AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
        wrapper.setActivity( Robolectric.buildActivity( Activity.class ).setup().get() );

        for ( FREExtension extension : Arrays.asList( new AppupdateExtension(), new Gamesv2Extension() ) )
        {
            extension.initialize();
            final String name = extension.getClass().getSimpleName();
            FREContext context = extension.createContext( "" );
            // The names are copied into a TreeSet so they are called and printed in alphabetical
            // order, whatever order getFunctions() returns them in.
            for ( String function : new TreeSet<String>( context.getFunctions().keySet() ) )
            {
                System.out.println( name + " " + function + "() = " + context.getFunctions().get( function ).call( context, new FREObject[0] ) );
            }
            ((IActivityResultExtensionContext) context).registerActivityStateListener( new ActivityStateListener()
            {
                @Override
                public void onResume()
                {
                    System.out.println( name + " listener: resumed" );
                }

                @Override
                public void onActivityResult( int requestCode, int resultCode, Intent data )
                {
                    System.out.println( name + " listener: result of request " + requestCode + ", code " + resultCode );
                }
            } );
            // The wrapper passes these on to the context's registered listeners, so the anonymous
            // listener prints "resumed" and then "result of request 42, code -1", RESULT_OK being
            // -1.
            wrapper.onActivityStateChanged( AndroidActivityWrapper.ActivityState.RESUMED );
            wrapper.onActivityResult( 42, Activity.RESULT_OK, null );
            printAndDispose( name, extension, context );
        }

        FirebaseExtension firebase = new FirebaseExtension();
        firebase.initialize();
        FREContext context = firebase.createContext( "" );
        call( context, "getAppInstanceId" );
        call( context, "getSessionId" );
        call( context, "setConsent", "{\"analytics_storage\":\"granted\",\"ad_storage\":\"denied\"}" );
        call( context, "setDefaultEventParameters", "{\"level\":\"forest\",\"lives\":3,\"pro\":true}" );
        call( context, "resetAnalyticsData" );
        call( context, "setConsent", "not JSON" );
        // Runs the tasks posted to the main looper so far, so events they dispatch exist before
        // the status events are read below.
        shadowOf( Looper.getMainLooper() ).idle();
        printAndDispose( "FirebaseExtension", firebase, context );
    }

    private static void call( FREContext context, String function, String... json ) throws Exception
    {
        // Only the first JSON string becomes an argument; with none, the function gets an empty
        // array.
        FREObject[] args = json.length == 0 ? new FREObject[0] : new FREObject[] { FREObject.newObject( json[0] ) };
        // Joining with no separator prints the argument itself, as in setConsent(not JSON), or an
        // empty pair of parentheses when there is none.
        System.out.println( "FirebaseExtension " + function + "(" + String.join( "", json ) + ") = "
                + context.getFunctions().get( function ).call( context, args ) );
    }

    private static void printAndDispose( String name, FREExtension extension, FREContext context )
    {
        for ( FREContext.StatusEvent event : context.getStatusEvents() )
        {
            System.out.println( name + " status event: " + event );
        }
        context.dispose();
        extension.dispose();
    }
}
