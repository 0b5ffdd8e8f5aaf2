package com.sysafen.thirdparty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.sysafen.enhance.Enhance;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The framework host's part in the tests: application, activity and manifest meta-data. */
final class EnhanceHost
{
    static void start()
    {
        Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
        Enhance.setApplicationContext( activity );
        Enhance.setForegroundActivity( activity );
    }

    static void putMetaData( String key, String value )
    {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf( app.getPackageManager() ).getInternalMutablePackageInfo( app.getPackageName() ).applicationInfo;
        if ( info.metaData == null )
        {
            info.metaData = new Bundle();
        }
        info.metaData.putString( key, value );
    }

    /** Reads or, with a value, writes a private field; a null target means a static one. */
    static Object field( Class<?> type, Object target, String name, Object... value ) throws Exception
    {
        Field field = type.getDeclaredField( name );
        field.setAccessible( true );
        if ( value.length > 0 )
        {
            field.set( target, value[0] );
        }
        return field.get( target );
    }
}
