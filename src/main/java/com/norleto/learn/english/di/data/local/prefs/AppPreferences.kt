/*
 * Stores two nullable string values in the injected SharedPreferences under fixed keys, one for
 * the course summary sync and one for the course sync. Each has a getter, a setter and a remover.
 * A getter returns null until its setter runs, or after its remover runs.
 */
package com.norleto.learn.english.di.data.local.prefs

import android.content.SharedPreferences

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppPreferences @Inject constructor(
    private val prefs: SharedPreferences,
) {

    fun getCourseSummarySyncDate(): String? {
        return prefs.getString(KEY_COURSE_SUMMARY_API_SYNC, null)
    }

    fun setCourseSummarySyncDate(userId: String) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // later getter call already sees the new string.
        prefs.edit().putString(KEY_COURSE_SUMMARY_API_SYNC, userId).apply()
    }

    fun getCourseSyncDate(): String? {
        return prefs.getString(KEY_COURSE_API_SYNC, null)
    }

    fun setCourseSyncDate(userId: String) {
        prefs.edit().putString(KEY_COURSE_API_SYNC, userId).apply()
    }

    fun removeCourseSyncDate() {
        prefs.edit().remove(KEY_COURSE_API_SYNC).apply()
    }

    fun removeCourseSummarySyncDate() {
        prefs.edit().remove(KEY_COURSE_SUMMARY_API_SYNC).apply()
    }

    companion object {
        const val KEY_COURSE_SUMMARY_API_SYNC = "PREF_KEY_COURSE_SUMMARY_API_SYNC"
        const val KEY_COURSE_API_SYNC = "PREF_KEY_COURSE_API_SYNC"
    }
}
