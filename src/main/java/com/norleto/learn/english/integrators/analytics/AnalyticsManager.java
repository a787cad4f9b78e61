/*
 * Sends app analytics to Firebase Analytics and to the Facebook app-events logger. Screens and
 * exceptions go only to Firebase, the INR-priced purchase-funnel steps only to Facebook, and
 * custom events to both with the same name and bundle. Every method catches and drops any
 * exception, so a logging failure never reaches the caller.
 */
package com.norleto.learn.english.integrators.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norleto.learn.english.application.NEApplication;
import com.norleto.learn.english.constants.EventConstants;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {

    /**
     * Marks screenName as the current Firebase screen, with trackerName as its screen class; the
     * Activity supplies both the application context and the screen's owner.
     */
    public static void AddTrackEvent(final Activity mContext, String screenName, String trackerName) {
        try {

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext.getApplicationContext());
            firebaseAnalytics.setCurrentScreen(mContext, screenName, trackerName);

        }
        catch (Exception ex) {

        }

    }
    /**
     * Logs the add-to-cart event with amount as the value to sum and a fixed currency and content
     * id. flush asks the logger to send queued events now instead of batching them.
     */
    public static void sendAddToCartEvent(Context context, double amount) {
        try {
            String currency = "INR";
            Bundle extraparams = new Bundle();
            extraparams.putString("fb_currency", currency);
            extraparams.putString("fb_content_type", "product");
            extraparams.putString("fb_content_id", "Unlimited Account");
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logEvent("fb_mobile_add_to_cart", amount, extraparams);
            logger.flush();
        }
        catch(Exception ex)
        {

        }
    }
    /**
     * Wraps eventAction under "event_value" and uses eventCategory as the event name, so ("quiz",
     * "start") becomes event "quiz" with {event_value: "start"}.
     */
    public static void sendAnalyticsEvent(Context context,
                                          String eventCategory, String eventAction) {
        Bundle params = new Bundle();
        params.putString("event_value", eventAction);
        sendAnalyticsEvent(context, eventCategory, params);
    }

    /**
     * Each backend has its own try block, so a Firebase failure still lets the Facebook event go
     * out.
     */
    public static void sendAnalyticsEvent(Context context, String eventName, Bundle params) {
        try {
            FireBaseAnalytics.logEvents(context, eventName, params);
        }
        catch(Exception ex)
        {

        }
        try
        {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);

            logger.logEvent(eventName, params);
            logger.flush();
        }
        catch(Exception ex)
        {

        }
    }

    public static void sendCheckoutEvent(Context context, double amount) {
        try {
            String currency = "INR";
            Bundle extraparams = new Bundle();
            extraparams.putString("fb_currency", currency);
            extraparams.putString("fb_content_type", "product");
            extraparams.putString("fb_content_id", "Unlimited Account");
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logEvent("fb_mobile_initiated_checkout", amount, extraparams);
            logger.flush();
        }
        catch(Exception ex)
        {

        }
    }

    /**
     * Only the throwable's message is sent, keyed "exception_message". The Map overload copies it
     * into a string bundle, and no stack trace is included.
     */
    public static void sendException(NEApplication neApplication,Throwable e)
    {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("exception_message", e.getMessage());
            FireBaseAnalytics.logEvents(neApplication.getApplicationContext(), EventConstants.ExceptionEventAction, params);
        }
        catch (Exception e2)
        {

        }
    }

    /**
     * Unlike the other funnel methods this uses logPurchase, which takes a BigDecimal amount and a
     * Currency built from the same INR code.
     */
    public static void sendPurchaseConfirm(Context context, double amount) {
        try {
            String currency = "INR";
            Bundle extraparams = new Bundle();
            extraparams.putString("fb_currency", currency);
            extraparams.putString("fb_content_type", "product");
            extraparams.putString("fb_content_id", "Unlimited Account");
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logPurchase(new BigDecimal(amount), Currency.getInstance(currency), extraparams);
            logger.flush();
        }
        catch(Exception ex)
        {

        }
    }

}
