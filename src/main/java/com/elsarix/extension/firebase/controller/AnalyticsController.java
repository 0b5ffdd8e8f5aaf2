package com.elsarix.extension.firebase.controller;

import android.os.Bundle;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.events.FirebaseAnalyticsEvent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

/**
 * Controller for Firebase Analytics. The calls that Firebase answers asynchronously return an
 * identifier at once; the answer arrives later as an event carrying that identifier.
 */
public class AnalyticsController
{
    public static final String TAG = "AnalyticsController";

    /**
     * Error code sent with a failure that carries no code of its own.
     */
    public static final int ERROR_CODE_UNKNOWN = -1;


    public AnalyticsController( IExtensionContext extContext )
    {
        _extContext = extContext;
        _analytics = FirebaseAnalytics.getInstance( extContext.getActivity() );
    }


    /**
     * Dispatches GETAPPINSTANCEID_SUCCESS or GETAPPINSTANCEID_ERROR when Firebase answers.
     */
    public String getAppInstanceId()
    {
        return dispatchWhenAnswered( _analytics.getAppInstanceId(), FirebaseAnalyticsEvent.GETAPPINSTANCEID_SUCCESS,
                FirebaseAnalyticsEvent.GETAPPINSTANCEID_ERROR, FirebaseAnalyticsEvent::formatAppInstanceIdForEvent );
    }


    /**
     * Dispatches GETSESSIONID_SUCCESS or GETSESSIONID_ERROR when Firebase answers.
     */
    public String getSessionId()
    {
        return dispatchWhenAnswered( _analytics.getSessionId(), FirebaseAnalyticsEvent.GETSESSIONID_SUCCESS,
                FirebaseAnalyticsEvent.GETSESSIONID_ERROR, FirebaseAnalyticsEvent::formatSessionIdForEvent );
    }


    public void resetAnalyticsData()
    {
        _analytics.resetAnalyticsData();
    }


    /**
     * Maps consent type names to status names, in any case, such as "analytics_storage" to
     * "granted". Nothing is set, and false returned, if Firebase doesn't know a type or status.
     */
    public boolean setConsent( Map<String, String> consentSettings )
    {
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent =
                new EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>( FirebaseAnalytics.ConsentType.class );
        try
        {
            for ( Map.Entry<String, String> entry : consentSettings.entrySet() )
            {
                consent.put( FirebaseAnalytics.ConsentType.valueOf( entry.getKey().toUpperCase( Locale.ROOT ) ),
                        FirebaseAnalytics.ConsentStatus.valueOf( entry.getValue().toUpperCase( Locale.ROOT ) ) );
            }
        }
        catch ( IllegalArgumentException e )
        {
            return false;
        }
        _analytics.setConsent( consent );
        return true;
    }


    public boolean setDefaultEventParameters( Bundle parameters )
    {
        _analytics.setDefaultEventParameters( parameters );
        return true;
    }


    /**
     * Returns a new identifier for the request; when the task ends, the success event carries the
     * identifier with the result, the error event the identifier with the error.
     */
    private <T> String dispatchWhenAnswered( Task<T> answer, final String successCode, final String errorCode,
                                             final BiFunction<String, T, String> formatResult )
    {
        final String identifier = UUID.randomUUID().toString();
        answer.addOnCompleteListener( new OnCompleteListener<T>()
        {
            @Override
            public void onComplete( Task<T> task )
            {
                if ( task.isSuccessful() )
                {
                    _extContext.dispatchEvent( successCode, formatResult.apply( identifier, task.getResult() ) );
                }
                else
                {
                    Exception e = task.getException();
                    _extContext.dispatchEvent( errorCode, FirebaseAnalyticsEvent.formatErrorForEvent( identifier,
                            ERROR_CODE_UNKNOWN, (e == null) ? "cancelled" : e.getMessage() ) );
                }
            }
        } );
        return identifier;
    }


    /**
     * Private variables
     */
    private IExtensionContext _extContext;
    private FirebaseAnalytics _analytics;
}
