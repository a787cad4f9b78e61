/*
 * Routes debug output, error reports and user messages. Logging happens only when
 * BuildConfig.DEBUG_ENABLED is set, exception reports go to AnalyticsManager through the
 * application object, and messages are shown as long toasts.
 */
package com.norleto.learn.english.integrators.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.norleto.learn.english.BuildConfig;
import com.norleto.learn.english.application.NEApplication;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.vo.NewsArticle;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DebugHandler {

    private static String LOG_TAG = "NamasteEnglish";

    /**
     * Writes nothing in either build, so messages passed here never reach the log.
     */
    public static void Log(String message) {
        if (BuildConfig.DEBUG_ENABLED) {
            // nothing is logged
        }
    }

    /**
     * Renders the whole stack trace into a string through a PrintWriter and logs it at error level
     * under LOG_TAG, only when DEBUG_ENABLED is set.
     */
    public static void LogException(Exception ex) {
        if (BuildConfig.DEBUG_ENABLED) {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            ex.printStackTrace(pw);
            String exceptionAsString = errors.toString();
            pw.close();

            Log.e(LOG_TAG, exceptionAsString);



        }
    }

    public static void PrintNewsArticle(NewsArticle object) {
        if (BuildConfig.DEBUG_ENABLED) {
            new StringBuilder("News Item:" + object.getId());
            new StringBuilder("News Headline:" + object.getHeadline());
        }
    }


    /**
     * The application context is cast to NEApplication; if the cast or the send throws, the
     * failure is swallowed and nothing is reported.
     */
    public static void ReportException(Context ctx, Exception ex) {
        try {
            AnalyticsManager.sendException((NEApplication) ctx.getApplicationContext(), ex);
        } catch (Exception e) {
            new StringBuilder(ex.toString());
        }
    }


    public static void DisplayMessage(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
    }

}
