import com.elsarix.extension.appupdate.AppupdateUnityPlugin;
import com.elsarix.extension.playservices.gamesv2.Gamesv2UnityPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Unity's part: its C# calls each plugin's static isSupported(), and version() and
 * implementation() on the plugin's instance.
 * Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void run()
    {
        System.out.println( "AppupdateUnityPlugin isSupported() = " + AppupdateUnityPlugin.isSupported() );
        System.out.println( "AppupdateUnityPlugin version() = " + AppupdateUnityPlugin.instance().version() );
        System.out.println( "AppupdateUnityPlugin implementation() = " + AppupdateUnityPlugin.instance().implementation() );
        System.out.println( "Gamesv2UnityPlugin isSupported() = " + Gamesv2UnityPlugin.isSupported() );
        System.out.println( "Gamesv2UnityPlugin version() = " + Gamesv2UnityPlugin.instance().version() );
        System.out.println( "Gamesv2UnityPlugin implementation() = " + Gamesv2UnityPlugin.instance().implementation() );
    }
}
