/*
 * Dagger module holding app-wide singletons built from the application instance: shared
 * preferences, three network service clients and the Room courses database. The database provider
 * registers three migrations that Room runs in sequence on upgrade. The first of them also clears
 * a sync preference and calls the sign-out routine, which touches login state, analytics, Google
 * sign-in and a second database helper before opening the login screen. The preference file name
 * is written out literally in both the migration and the preferences provider, so both read and
 * write the same file.
 */
package com.norleto.learn.english.di.module

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log

import androidx.annotation.VisibleForTesting
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.norleto.learn.english.activity.LoginActivity
import com.norleto.learn.english.application.NEApplication
import com.norleto.learn.english.di.data.local.CoursesDbService
import com.norleto.learn.english.di.data.remote.ApiService
import com.norleto.learn.english.di.data.remote.CDNApiService
import com.norleto.learn.english.di.data.remote.CDNNetworking
import com.norleto.learn.english.di.data.remote.CFApiService
import com.norleto.learn.english.di.data.remote.CFNetworking
import com.norleto.learn.english.di.data.remote.Networking
import com.norleto.learn.english.di.database.DatabaseDoor
import com.norleto.learn.english.integrators.AppCommon
import com.norleto.learn.english.integrators.network.URLFactory

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ApplicationModule(private var application: NEApplication) {

    // Also signs the user out, since the course data is wiped
    @VisibleForTesting
    val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE CoursesEntity  ADD COLUMN courseCode INTEGER")
            database.execSQL("ALTER TABLE CoursesEntity  ADD COLUMN courseNameEnglish TEXT")
            // Every existing course row is deleted, so the table is left empty after the upgrade
            // and no old row keeps NULL in the two new columns.
            database.execSQL("DELETE FROM CoursesEntity")
            // The sync key lives in the same preference file that provideSharedPreferences
            // returns. It is removed only when present, so an install without the key skips the
            // write.
            if (application.getSharedPreferences("namaste-english-prefs", Context.MODE_PRIVATE)
                    .getString("PREF_KEY_COURSE_API_SYNC", null) != null)
                application.getSharedPreferences(
                    "namaste-english-prefs",
                    Context.MODE_PRIVATE
                ).edit().remove("PREF_KEY_COURSE_API_SYNC").apply()
            // This runs inside Room's migration while the database is being opened. The routine
            // catches its own exceptions, so a failed sign-out does not abort the migration.
            sandyDatabase1_2_LogOut()
        }
    }


    @VisibleForTesting
    val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // DEFAULT '' makes existing rows read back as empty strings rather than NULL in both
            // new columns.
            database.execSQL("ALTER TABLE CoursesEntity  ADD COLUMN mode TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE CoursesEntity  ADD COLUMN link TEXT DEFAULT ''")
        }
    }

    @VisibleForTesting
    val MIGRATION_3_4: Migration = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Room checks this table against the entity schema after migrating, so the column
            // names, types, NOT NULL flags and primary key must match it exactly or opening the
            // database fails.
            database.execSQL("CREATE TABLE IF NOT EXISTS `CourseVideoEngagementEntity` (`videoId` TEXT NOT NULL, `courseId` TEXT NOT NULL, `addedDate` TEXT NOT NULL, `consumed` INTEGER NOT NULL, `watchDuration` INTEGER, PRIMARY KEY(`videoId`))")
        }
    }


    @Provides
    @Singleton
    fun provideSharedPreferences(): SharedPreferences {
        return application.getSharedPreferences("namaste-english-prefs", Context.MODE_PRIVATE)
    }

    /**
     * Called from MIGRATION_1_2 but public, and it depends only on the application field, so it
     * can also be called on its own.
     */
    fun sandyDatabase1_2_LogOut() {

        try {
            val isLoggedInFlag = AppCommon.getloginStatus(application.applicationContext)
            // A user who is not logged in has nothing to clear, so no event is logged and the
            // login screen is not shown.
            if (isLoggedInFlag == false) {
                return
            }

            val bundle = Bundle()
            val firebaseAnalytics = FirebaseAnalytics.getInstance(application.applicationContext)
            firebaseAnalytics.logEvent("sign_out", bundle)
            val loginPlatform = AppCommon.getloginSource(application.applicationContext)
            // Only non-Facebook sources get a Google sign-out. For "Facebook" this branch does
            // nothing, and the shared local cleanup below still runs.
            if (loginPlatform == "Facebook") {
            } else {
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build()
                val mGoogleSignInClient =
                    GoogleSignIn.getClient(application.applicationContext, gso)
                mGoogleSignInClient.signOut()
            }
            // Local cleanup runs in this order: coins are removed, the login flag is reset with an
            // empty source, the premium end date is blanked, and then the user is signed out of
            // DatabaseDoor.
            DatabaseDoor.getInstance(application.applicationContext).removeAllCoinOnExitSandy()
            AppCommon.setLoginStatus(application.applicationContext, false, "");
            AppCommon.setEndDateForPremium(application.applicationContext, "");
            AppCommon.isPremiumUser(application.applicationContext);
            DatabaseDoor.getInstance(application.applicationContext).signoutUser()
            var intent = Intent(
                application.applicationContext,
                LoginActivity::class.java);
            intent.putExtra("skip_enabled", false)
            // The activity is started from the application context rather than an activity, which
            // Android allows only with FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.applicationContext.startActivity(intent)

        } catch (e: Exception) {
            var msgg = e.message
            Log.e("appSandy", msgg ?: e.toString());
            e.printStackTrace();
        }

    }

    @Provides
    @Singleton
    fun provideNetworkService(): ApiService {
        return Networking.create(
            "YOUR_API_KEY",
            System.getProperty("norleto.server")?.let { it + "/hk/v1/learningapp/" } ?: "https://api.course-service.example/hk/v1/learningapp/",
            application.cacheDir,
            10485760L
        )
    }

    @Provides
    @Singleton
    fun provideCDNNetworkService(): CDNApiService {
        // isNetworkConnected is read only once, when this singleton is first built, so the value
        // passed does not follow later connectivity changes.
        return CDNNetworking.create(
            "YOUR_API_KEY",
            URLFactory.CDN_DOWNLOAD_URL,
            application.cacheDir,
            10485760L, AppCommon.isNetworkConnected(application.applicationContext)
        )
    }

    @Provides
    @Singleton
    fun provideCFNetworkService(): CFApiService {
        // As with the CDN client, connectivity is sampled only when the client is first created.
        return CFNetworking.create(
            "YOUR_API_KEY",
            URLFactory.CF_BASE_URL,
            application.cacheDir,
            10485760L, AppCommon.isNetworkConnected(application.applicationContext)
        )
    }

    @Provides
    @Singleton
    fun provideDatabaseService(): CoursesDbService {

        // An upgrade from version 1 runs MIGRATION_1_2, MIGRATION_2_3 and MIGRATION_3_4 in that
        // order. Room fails to open the database when an installed version has no migration path
        // to the current one.
        return Room.databaseBuilder(
            application.applicationContext ,
            CoursesDbService::class.java,
            "courses-db"
        ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4).build()

    }


}
