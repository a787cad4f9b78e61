package com.norleto.learn.english.di.data.repository

import android.util.Base64
import com.norleto.learn.english.activity.WelcomeScreenActivity
import com.norleto.learn.english.di.data.local.CoursesDbService
import com.norleto.learn.english.di.data.local.entities.CourseVideo
import com.norleto.learn.english.di.data.local.entities.CourseVideoEngagementEntity
import com.norleto.learn.english.di.data.local.entities.CoursesEntity
import com.norleto.learn.english.di.data.local.prefs.AppPreferences
import com.norleto.learn.english.di.data.model.CoursePaymentResponse
import com.norleto.learn.english.di.data.model.bookstore.BookStoreCatalog
import com.norleto.learn.english.di.data.model.courseattendance.CourseClassAttendanceResponse
import com.norleto.learn.english.di.data.model.coursesummary.CourseSummaryList
import com.norleto.learn.english.di.data.model.playlist.PlayListData
import com.norleto.learn.english.di.data.remote.ApiService
import com.norleto.learn.english.di.data.remote.CDNApiService
import com.norleto.learn.english.di.data.remote.CFApiService
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * This is the Repository class that acts as a centralized access point for
 * all the data from the database and network connections.
 *
 */
class CoursesRepository @Inject constructor(
    private val coursesDbService: CoursesDbService,
    private val apiService: ApiService,
    private val cfApiService: CFApiService,
    private val cdnApiService: CDNApiService,
    private val appPreferences: AppPreferences
) {

    //Gets courses list from the server once a day, otherwise from the local database
    fun fetchCoursesList(savetoDb: Boolean): Single<List<CoursesEntity>> {
        // Day key in the device's default time zone; a new key after each local midnight triggers
        // a server fetch.
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val currentDate = sdf.format(Date())
        try {
            if (appPreferences.getCourseSyncDate() == null || !appPreferences.getCourseSyncDate().equals(
                    currentDate,
                    false
                )
            ) {
                // The sync date is stored only when saving and sandyFirst is set; otherwise every
                // call today still goes to the server. The date is written only when the returned
                // Single succeeds, so a failed call is tried again on the next request.
                if (savetoDb && WelcomeScreenActivity.sandyFirst) {
                    return cfApiService.doCourseListCall()
                        .doOnSuccess { appPreferences.setCourseSyncDate(currentDate) }
                }
                return cfApiService.doCourseListCall()
            }
        } catch (ex: Exception) {
            //Consume error as no need to log.
        }
        // Reached when today's date is already stored or reading the preferences threw.
        return fetchCoursesListFromDb()
    }

    //Gets playlist items from the CDN server
    fun fetchPlaylistItems(playListId: String): Single<PlayListData> {
        // Relative path; playListId "abc" gives "ne/pl_data/abc.json".
        val url = "ne/pl_data/" + playListId + ".json"
        return cdnApiService.getPlayListItems(url)
    }

    /**
     * Same daily check as fetchCoursesList without storing anything; an exception yields false.
     */
    fun needCourseListFetch(): Boolean {
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val currentDate = sdf.format(Date())
        try {
            if (appPreferences.getCourseSyncDate() == null || !appPreferences.getCourseSyncDate().equals(
                    currentDate,
                    false
                )
            ) {
                return true
            }
        } catch (ex: Exception) {
            //Consume error as no need to log.
        }
        return false
    }

    fun saveDataToDB(list: List<CoursesEntity>) {
        coursesDbService.courseDao().insertCourses(list)
    }

    /**
     * Any deletion error is swallowed, so callers never see it.
     */
    fun removeCourseById(coursesId: String) {
        try {
            coursesDbService.courseDao().deleteCourse(coursesId)
        } catch (ex: Exception) {}
    }

    //Gets course summary list from the server
    fun fetchCourseSummaryList(): Single<CourseSummaryList> {
        return cfApiService.doCourseSummaryListCall()
    }

    //Gets video status from the server
    fun fetchVideoStausFromServer(itemId: String): Single<CourseVideo> {
        return apiService.doVideoInfoCall(itemId)
    }

    //Gets course purchased status from the server
    fun checkCoursePaymentFromServer(
        authToken: String,
        deviceId: String
    ): Observable<CoursePaymentResponse> {
        return apiService.doCourseSyncCall(
        "application/json",
        "1",
        authToken,
        deviceId)
    }

    //Gets book catalog data from the CDN server
    fun fetchBookStoreCatalog(): Single<BookStoreCatalog> {
        val bookCatalogApi = "ne/store_data/ne_book_catalog.json"
        return cdnApiService.getBookCatalogData(bookCatalogApi)
    }


    //Gets all master courses from the local database
    fun fetchCoursesListOffline(): Single<List<CoursesEntity>> {
        return fetchCoursesListFromDb()
    }

    //Gets any course by a common id from the local database
    fun fetchCoursesByIdFromDb(id: String): Single<CoursesEntity> {
        return coursesDbService.courseDao().getCourseById(id)
    }

    //Gets any course by a common id from the local database, blocking
    fun fetchCoursesByIdFromDbBlocking(id: String): CoursesEntity? {
        // Returns the entity directly rather than a Single, so the caller's thread waits for the
        // query.
        return coursesDbService.courseDao().getCourseByIdBlocking(id)
    }

    // To save course details in the local database
    fun saveCourseToDB(courses: CoursesEntity) {
        coursesDbService.courseDao().insertCourse(courses)
    }

    fun getIdFromCourseCode(code: Int): Single<String> {
        return coursesDbService.courseDao().getIdFromCourseCode(code)
    }

    //Gets all course's courseid list from the local database for attendance sync
    fun fetchCourseIdListFromDb(): Single<List<String>> {
        return coursesDbService.courseDao().getAllCourseIds()
    }

    //Gets all course objects list from the local database
    fun fetchCoursesListFromDb(): Single<List<CoursesEntity>> {
        return coursesDbService.courseDao().getAllCourses()
    }

    //Gets the list of only purchased courses from the local database
    fun fetchMyCoursesListFromDb(): Single<List<CoursesEntity>> {
        return coursesDbService.courseDao().getMyCourses(true)
    }

    //Gets the list of only purchased course id list from the local database
    fun fetchMyCoursesListId(): List<String> {
        return coursesDbService.courseDao().getMyCourseIds(true)
    }


    /**
     * Same daily rule applied to courseSummarySyncDate; an exception yields false.
     */
    fun needCourseSummaryListFetch(): Boolean {
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val currentDate = sdf.format(Date())
        try {
            if (appPreferences.getCourseSummarySyncDate() == null || !appPreferences.getCourseSummarySyncDate().equals(
                    currentDate,
                    false
                )
            ) {
                return true
            }
        } catch (ex: Exception) {
            //Consume error as no need to log.
        }
        return false
    }

    // To activate free course for user if not purchased
    fun activateFreeCourse(
        authToken: String,
        courseId: String, deviceId: String
    ): Observable<CoursePaymentResponse>{
        // Token and course id are sent joined in one field, for example "tok" and "42" give
        // "tok:42".
        return apiService.joinFreeCourseCall(
        "application/json",
        "1",
        authToken + ":" + courseId,
        deviceId)
    }


    // To save course engagement in the local database
    fun saveCourseEngagementToDB(courseVideoEngagement: CourseVideoEngagementEntity) {
        coursesDbService.courseDao().insertCourseEngagement(courseVideoEngagement)
    }

    // To save a list of course engagements in the local database
    fun saveCourseEngagementListToDB(courseVideoEngagementList: List<CourseVideoEngagementEntity>) {
        coursesDbService.courseDao().insertCourseEngagements(courseVideoEngagementList)
    }

    // To sync course attendance with the server
    fun syncCourseAttendance(
        authToken: String,
        deviceId: String
    ): Observable<CourseClassAttendanceResponse> {
        return apiService.doCourseAttendanceSyncCall(
        "application/json",
        "1",
        authToken,
        deviceId)
    }

    fun fetchCourseEngagementByCourseIdBlocking(courseId: String): List<CourseVideoEngagementEntity> {
        // Gets the course engagements of a course from the local database.
        return coursesDbService.courseDao().getCourseEngagementByCourseIdBlocking(courseId)
    }


    // Get course details from server; the request path is sent Base64 encoded
    fun fetchCourseDetails(courseId: String): Single<CoursesEntity> {
        var coursedetailUrl = "/hk/v1/learningapp/courses/users/getcoursedetails?courseId=" + courseId
        // Flag 11 is URL_SAFE | NO_WRAP | NO_PADDING, so the output has no '+', '/', '=' or line
        // breaks and can sit in a URL.
        var encodedUrl =  android.util.Base64.encodeToString(coursedetailUrl.toByteArray(),11)
        return cfApiService.doCourseDetails(encodedUrl)
    }

    @Throws(IOException::class)
    fun fetchCourseDetailsBlocking(courseId: String): CoursesEntity? {
        var coursedetailUrl = "/hk/v1/learningapp/courses/users/getcoursedetails?courseId=" + courseId
        var encodedUrl = Base64.encodeToString(coursedetailUrl.toByteArray(),11)
        val r = cfApiService.doCourseDetailsBlocking(encodedUrl)

        var resp : CoursesEntity? = null
        if (r != null) {
            // execute() blocks the calling thread and throws IOException on network failure;
            // body() is null for an unsuccessful response.
            resp = r.execute().body()
            return resp
        }
        // Null both when no call was returned and when the response had no body.
        return resp
    }



    //Removes the boolean status of Updates whether it is purchased or not
    fun updateCourseOnLogout(coursesId: String) {
        coursesDbService.courseDao().updateCourse(coursesId, false)
    }

    //Sets the boolean status of Updates whether it is purchased or not
    fun updateCoursePurchase(coursesId: String) {
        coursesDbService.courseDao().updateCourse(coursesId, true)
    }

    /**
     * Unlike needCourseListFetch, an exception here means a refresh is needed.
     */
    fun needRefresh(): Boolean {
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val currentDate = sdf.format(Date())
        return try {
            appPreferences.getCourseSyncDate() == null || !appPreferences.getCourseSyncDate().equals(
                currentDate,
                false
            )
        } catch (ex: Exception) {
            true
        }
    }


    /**
     * Clears the stored course sync date that the daily checks above compare against.
     */
    fun removeCourseSyncDateSandy() {
        appPreferences.removeCourseSyncDate()
    }

}
