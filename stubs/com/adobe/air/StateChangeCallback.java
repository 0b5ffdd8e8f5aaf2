// Stand-in for the Adobe AIR runtime's listener of activity state changes (the runtime is not
// served).
package com.adobe.air;

import android.content.res.Configuration;

public interface StateChangeCallback
{
    void onActivityStateChanged( AndroidActivityWrapper.ActivityState state );

    void onConfigurationChanged( Configuration configuration );
}
