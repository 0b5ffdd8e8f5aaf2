/*
 * Bridges GameAnalytics into the analytics SDK layer. The first instance built stores itself in
 * the static field and reads a game key, a secret key and an enabled flag from app metadata. It
 * initializes GameAnalytics with the foreground activity only when the device is on API 14 or
 * later and the keys and flag are present and set. A successful initialization sets m_configured,
 * which gates every event call; otherwise events are dropped without error.
 */
package com.sysafen.thirdparty.analytics;

import android.app.Activity;
import android.os.Build;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.AnalyticsSdk;
import com.gameanalytics.sdk.GameAnalytics;

import java.util.Map;

public class AnalyticsGameAnalytics extends AnalyticsSdk
{
	public static final String SDK_ID  		 = "gameanalytics";
	public static final String SDK_NAME  	 = "GameAnalytics";
	public static final String SDK_VERSION  = "3.5.10";

	/**
	 * Only the first constructed instance is stored; any later instance skips all setup, stays
	 * unconfigured, and so ignores events.
	 */
	private static AnalyticsGameAnalytics m_instance = null;
	private boolean m_configured = false;
	private String gameKey;
	private String secretKey;
	
	public AnalyticsGameAnalytics()
	{
		if (AnalyticsGameAnalytics.m_instance == null)
		{
			AnalyticsGameAnalytics.m_instance = this;
			
			gameKey   = Enhance.getStringMetadata("fgl.gameanalytics.game_key");
			secretKey = Enhance.getStringMetadata("fgl.gameanalytics.secret_key");
			// Below API 14 the metadata checks and initialization are skipped entirely, leaving
			// m_configured false.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				logDebug("Kidoz requires at least Android API v14, but device has API v" + Build.VERSION.SDK_INT);
			}
			else if ((secretKey == null) || (gameKey == null) || !Enhance.getBooleanMetadata("fgl.gameanalytics.enabled"))
			{
				logDebug("not configured");
			}
			else
			{
				Activity activity = Enhance.getForegroundActivity();
				try
				{
					logDebug("initialize SDK");
					GameAnalytics.initializeWithGameKey(activity, gameKey, secretKey);
					// Set only after initializeWithGameKey returns without throwing, so a failed
					// start leaves event logging disabled.
					m_configured = true;
				}
				catch (Exception ex)
				{
					logError("exception in GameAnalytics: " + ex.toString(), ex);
				}
				catch (Error err)
				{
					logError("error in GameAnalytics: " + err.toString(), err);
				}
			}
		}
	}
	
	@Override
	public void logCustomEvent(String eventName)
	{
		if (m_configured)
		{
			try
			{
				GameAnalytics.addDesignEventWithEventId(eventName);
			}
			catch (Exception ex)
			{
				logError("exception in GameAnalytics: " + ex.toString(), ex);
			}
			catch (Error err)
			{
				logError("error in GameAnalytics: " + err.toString(), err);
			}
		}
	}

	@Override
	public void logCustomEvent(String eventName, Map<String, String> params)
	{
		// The parameter map is dropped; only the event name reaches GameAnalytics as a design
		// event.
		logCustomEvent(eventName);
	}

	@Override
	public boolean autoEnable()
	{
		return true;
	}
	
	@Override
	public String getSdkName()
	{
		return SDK_NAME;
	}

	@Override
	public String getSdkVersion()
	{
		return SDK_VERSION;
	}

	@Override
	public String getSdkId()
	{
		return SDK_ID;
	}
	
}
