/*
 * Thin pass-through to the Firebase Analytics instance for the given context. Callers either hand
 * over a ready Bundle or a string map that is converted first. Neither method catches exceptions,
 * so callers such as AnalyticsManager wrap them.
 */
package com.norleto.learn.english.integrators.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.Set;

public class FireBaseAnalytics {

	private static final String EVENT_CATEGORY = "event_category";
	private static final String EVENT_ACTION = "event_action";

	public static void logEvents(Context context, String eventName, Bundle params) {
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		firebaseAnalytics.logEvent(eventName, params);
	}


	/**
	 * Copies each map entry into the bundle as a string. A null map produces an empty bundle, so
	 * the event is still logged with no parameters.
	 */
	public static void logEvents(Context context,String eventName,  Map<String,
			String> params){
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

		Bundle bundle = new Bundle();
		if(params != null) {
			Set<String> keySet = params.keySet();
			for(String key : keySet) {
				bundle.putString(key, params.get(key));
			}
		}
		firebaseAnalytics.logEvent(eventName, bundle);
	}
}
