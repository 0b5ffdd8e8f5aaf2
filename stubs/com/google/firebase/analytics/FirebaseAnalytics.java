// Small working replacement for Firebase Analytics (com.google.firebase:firebase-analytics), whose
// chain of AARs Maven can't resolve here and whose measurement service needs a Firebase project.
// Only the members that the extension calls. It works locally: the app instance id is made once and
// kept in the app's SharedPreferences until resetAnalyticsData clears it; the session id is the
// start time, in seconds, of the session that began with the instance; the consent and the default
// event parameters are kept. Its answers come as Tasks completed on the main thread.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public final class FirebaseAnalytics
{
    public enum ConsentType
    {
        AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION
    }

    public enum ConsentStatus
    {
        GRANTED, DENIED
    }

    private static final String PREFERENCES = "com.google.firebase.analytics";
    private static final String APP_INSTANCE_ID = "app_instance_id";

    private static FirebaseAnalytics instance;

    private final Context context;
    private final long sessionId = System.currentTimeMillis() / 1000;
    private final Map<ConsentType, ConsentStatus> consent = new EnumMap<ConsentType, ConsentStatus>( ConsentType.class );
    private Bundle defaultEventParameters;


    private FirebaseAnalytics( Context context )
    {
        this.context = context;
    }


    public static synchronized FirebaseAnalytics getInstance( Context context )
    {
        Context application = context.getApplicationContext();
        if ( instance == null || instance.context != application )
        {
            instance = new FirebaseAnalytics( application );
        }
        return instance;
    }


    public Task<String> getAppInstanceId()
    {
        return Tasks.call( () ->
        {
            SharedPreferences preferences = preferences();
            String id = preferences.getString( APP_INSTANCE_ID, null );
            if ( id == null )
            {
                id = UUID.randomUUID().toString().replace( "-", "" );
                preferences.edit().putString( APP_INSTANCE_ID, id ).apply();
            }
            return id;
        } );
    }


    public Task<Long> getSessionId()
    {
        return Tasks.call( () -> sessionId );
    }


    public void resetAnalyticsData()
    {
        preferences().edit().remove( APP_INSTANCE_ID ).apply();
    }


    public void setConsent( Map<ConsentType, ConsentStatus> consentSettings )
    {
        consent.putAll( consentSettings );
    }


    public void setDefaultEventParameters( Bundle parameters )
    {
        defaultEventParameters = (parameters == null) ? null : new Bundle( parameters );
    }


    /** Host's side: the consent set so far. */
    public Map<ConsentType, ConsentStatus> getConsent()
    {
        return new EnumMap<ConsentType, ConsentStatus>( consent );
    }


    /** Host's side: the default event parameters last set. */
    public Bundle getDefaultEventParameters()
    {
        return defaultEventParameters;
    }


    private SharedPreferences preferences()
    {
        return context.getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE );
    }
}
