/*
 * Builds the JSON strings carried by Firebase analytics events. Each formatter puts an identifier
 * and either a result value or a nested error object into a JSONObject, then serializes it. Any
 * exception while building is swallowed and the literal "{}" is returned, so callers always get a
 * parseable string.
 */
package com.elsarix.extension.firebase.events;

import org.json.JSONObject;

public class FirebaseAnalyticsEvent
{
	public final static String TAG = "FirebaseAnalyticsEvent";
	
	public static final String GETAPPINSTANCEID_SUCCESS = "analytics_getappinstanceid_success";
	public static final String GETAPPINSTANCEID_ERROR = "analytics_getappinstanceid_error";
	public static final String GETSESSIONID_SUCCESS = "analytics_getsessionid_success";
	public static final String GETSESSIONID_ERROR = "analytics_getsessionid_error";
	
	
	public static String formatAppInstanceIdForEvent( String identifier, String appInstanceId )
	{
		try {
			JSONObject jsonObject = new JSONObject();
			// putOpt skips null values, so a null identifier or id leaves that key out instead of
			// writing JSON null.
			jsonObject.putOpt( "identifier", identifier );
			jsonObject.putOpt( "appInstanceId", appInstanceId );
			return jsonObject.toString();
		} catch ( Exception e ) { }
		return "{}";
	}
	
	
	public static String formatSessionIdForEvent( String identifier, Long sessionId )
	{
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt( "identifier", identifier );
			jsonObject.putOpt( "sessionId", sessionId );
			return jsonObject.toString();
		} catch ( Exception e ) { }
		return "{}";
	}
	
	
	public static String formatErrorForEvent( String identifier, int errorCode, String errorMessage )
	{
		try {
			JSONObject data = new JSONObject();
			data.putOpt( "code", errorCode );
			data.putOpt( "message", errorMessage );
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt( "identifier", identifier );
			// The error nests under "error", giving a shape like
			// {"identifier":"a","error":{"code":3,"message":"x"}}.
			jsonObject.putOpt( "error", data );
			return jsonObject.toString();
		} catch ( Exception e ) { }
		return "{}";
	}
	
	
}
