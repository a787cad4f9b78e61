package com.norleto.learn.english.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.google.android.gms.analytics.f;
import com.google.android.gms.analytics.j;
import com.norleto.learn.english.R;
import com.norleto.learn.english.analytics.AnalyticsManager;
import com.norleto.learn.english.utils.DebugHandler;

import java.util.HashMap;

public class NorletoApplication extends Application {

	// Analytics property id used by the app tracker.
	private static final String PROPERTY_ID = "UA-0000000-0";

	/**
	 * Assigned in onCreate. getInstance returns null before that runs.
	 */
	private static NorletoApplication mInstance;

	public static final String TAG = NorletoApplication.class.getSimpleName();

	/**
	 * Enum used to identify the tracker that needs to be used for tracking.
	 * <p/>
	 * Trackers are stored in the Application object so that each one is
	 * created only once per application instance.
	 */
	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	/**
	 * One tracker per name, read and filled only inside the synchronized getTracker.
	 */
	HashMap<TrackerName, j> mTrackers = new HashMap<TrackerName, j>();

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);
	}

	/**
	 * Exits with status 1 after reporting, so nothing after this call runs.
	 */
	public void handleUncaughtException(Thread thread, Throwable e) {
		DebugHandler.Log("App crashed:" + e.getMessage());
		AnalyticsManager.sendException(this, e);
		System.exit(1);
	}

	/**
	 * Gets the tracker for the given name, creating it on first use.
	 * 
	 * @return tracker
	 */
	synchronized public j getTracker(TrackerName trackerId) {
		// Synchronized, so concurrent first calls for a name never build two trackers.
		if (!mTrackers.containsKey(trackerId)) {

			f analytics = f.a((Context) this);

			j tracker;
			// APP_TRACKER uses PROPERTY_ID and GLOBAL_TRACKER its xml config. Any other name gets
			// the ecommerce config.
			if (trackerId == TrackerName.APP_TRACKER) {
				tracker = analytics.a(PROPERTY_ID);
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				tracker = analytics.a(R.xml.global_tracker);
			} else {
				tracker = analytics.a(R.xml.ecommerce_tracker);
			}
			mTrackers.put(trackerId, tracker);

		}
		return mTrackers.get(trackerId);
	}

	public static synchronized NorletoApplication getInstance() {
		return mInstance;
	}
}
