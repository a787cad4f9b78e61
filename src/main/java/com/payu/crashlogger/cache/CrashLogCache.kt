/*
 * Keeps crash logs as one JSON array string in private SharedPreferences, shared through one
 * lazily created instance. writeLogs replaces the stored array, and readLogs parses it and then
 * empties the store, so each log is handed out once. Both public methods lock on the instance.
 */
package com.payu.crashlogger.cache

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

class CrashLogCache constructor(context: Context?) {
    private var appContext: Context? = null
    private var preferences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    companion object Factory {
        @Volatile
        private var instance: CrashLogCache? = null

        fun getInstance(context: Context): CrashLogCache {
            // Double-checked locking with the volatile field creates at most one instance, even
            // when threads race.
            return instance ?: synchronized(this) {
                instance ?: CrashLogCache(context).also { instance = it }
            }
        }
    }

    init {
        preferences = context?.getSharedPreferences("PAYU_CRASHLYTICS_APP_PREF", Context.MODE_PRIVATE)
        // The !! throws when context is null, so construction fails rather than leaving a cache
        // without storage.
        editor = preferences?.edit()!!
    }

    /** Returns the stored logs and clears them from the preferences. */
    @Synchronized
    fun readLogs(): JSONArray {
        val crashedData = preferences?.getString("KEY_PAYU_LOGS", "")!!
        var crashJSON = JSONArray()
        // An empty string, the default for a missing key, yields an empty array.
        if (crashedData.isEmpty() == false) {
            crashJSON = JSONArray(crashedData)
        }
        // Clearing runs only after a successful parse, so malformed data that makes JSONArray
        // throw is kept.
        writeLogs("")
        return crashJSON
    }

    @Synchronized
    fun writeLogs(array: JSONArray) {
        writeLogs(array.toString())
    }

    private fun writeLogs(response: String): Boolean? {
        editor?.putString("KEY_PAYU_LOGS", response)
        // commit writes synchronously and returns whether it succeeded.
        return editor?.commit()
    }
}
