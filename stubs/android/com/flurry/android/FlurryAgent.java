/*
 * Stand-in for the analytics SDK (com.flurry.android.FlurryAgent): nothing is sent anywhere; each
 * event, error and session is written to android.util.Log while logging is on.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";
	private static boolean logEnabled;
	private static boolean logEvents;
	private static int logLevel = Log.WARN;

	public static void init(Context context, String apiKey) {
		log("init " + apiKey);
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void setLogEvents(boolean enabled) {
		logEvents = enabled;
	}

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static void logEvent(String eventId) {
		// Events reach the log only while both setLogEvents and setLogEnabled are on. The real SDK
		// still records events when its log switches are off.
		if (logEvents)
			log("event " + eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		if (logEvents)
			log("event " + eventId + " " + parameters);
	}

	public static void onError(String errorId, String message, Throwable exception) {
		log("error " + errorId + " " + message + "\n" + Log.getStackTraceString(exception));
	}

	public static void onStartSession(Context context) {
		log("session start");
	}

	public static void onEndSession(Context context) {
		log("session end");
	}

	private static void log(String message) {
		if (logEnabled)
			Log.println(logLevel, TAG, message);
	}
}
