// Stand-in for the PayU crash logger's Logger: writes its messages to the Android log.
package com.payu.crashlogger;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("PayUCrashLogger", message);
    }
}
