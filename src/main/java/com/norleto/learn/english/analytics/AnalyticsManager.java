package com.norleto.learn.english.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.g;
import com.google.android.gms.analytics.j;
import com.norleto.learn.english.application.NorletoApplication;
import com.norleto.learn.english.utils.DebugHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Sends screen views, events and exceptions to the analytics tracker.
 *
 */
public class AnalyticsManager {
	
	/**
	 * Uses the activity's simple class name. Any failure is logged and ignored.
	 */
	public static void AddTrackEvent(Activity activity) {
		try {
			NorletoApplication application = (NorletoApplication) activity.getApplication();
			j mTracker = application.getTracker(NorletoApplication.TrackerName.APP_TRACKER);
			mTracker.a(activity.getClass().getSimpleName());
			mTracker.a(new g.a().a());
		} catch (Exception ex) {
			DebugHandler.LogException(ex);
		}
	}

	public static void sendAnalyticsEvent(Context context, String category,
										  String action, String label) {
	
		try {
			// Needs the application context to be a NorletoApplication. Otherwise the cast fails
			// and the event is dropped.
			NorletoApplication application = (NorletoApplication) context
					.getApplicationContext();
			// Get tracker.
			j t = application
					.getTracker(NorletoApplication.TrackerName.APP_TRACKER);
			// Build and send an Event.
			t.a(new g.b().a(category).b(action).c(label)
					.a());
		} catch (Exception ex) {
			DebugHandler.LogException(ex);
		}
	}

	public static void sendException(NorletoApplication application, Throwable e) {
		try {
			j tracker = application.getTracker(NorletoApplication.TrackerName.APP_TRACKER);
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			String exceptionAsStrting = sw.toString();
			pw.close();
			// Build and send uncaught exception.
			tracker.a(new g.c()
					.a(e.getMessage() + ":" + exceptionAsStrting)
							.a(true).a()
			);
		} catch (Exception ex) {
			// If reporting fails, only the original exception's text is kept in the local log.
			DebugHandler.Log("Exception in " + e.toString());
			DebugHandler.LogException(ex);
		}
	}
}
