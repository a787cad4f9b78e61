/*
 * Retrofit interface for the course backend. Relative paths from Endpoints are resolved against
 * the Retrofit base URL. Single and Observable methods send their request when subscribed, while
 * the Call methods send nothing until the caller runs execute or enqueue.
 */
package com.norleto.learn.english.di.data.remote;

import com.norleto.learn.english.di.data.local.entities.CourseVideo;
import com.norleto.learn.english.di.data.local.entities.CoursesEntity;
import com.norleto.learn.english.di.data.local.entities.OtpData;
import com.norleto.learn.english.di.data.model.CoursePaymentResponse;
import com.norleto.learn.english.di.data.model.courseattendance.CourseClassAttendanceResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@Singleton
public interface ApiService {
    /**
     * When videoId is null, Retrofit leaves the query parameter out of the URL.
     */
    @GET(Endpoints.VIDEO_INFO)
    public @NotNull Single<CourseVideo> doVideoInfoCall(@Nullable @Query("videoId") String videoId);
    /**
     * The purchase sync, attendance sync and free-course join share the same four headers, so each
     * caller must supply content type, version code, token and device id.
     */
    @GET(Endpoints.COURSES_SYNC)
    public @NotNull Observable<CoursePaymentResponse> doCourseSyncCall(
            @NotNull @Header("Content-Type") String contentType,
            @NotNull @Header("x-hk-version") String versionCode,
            @NotNull @Header("x-hk-token") String token,
            @NotNull @Header("device_id") String deviceId);
    @GET(Endpoints.ATTENDANCE_SYNC)
    public @NotNull Observable<CourseClassAttendanceResponse> doCourseAttendanceSyncCall(
            @NotNull @Header("Content-Type") String contentType,
            @NotNull @Header("x-hk-version") String versionCode,
            @NotNull @Header("x-hk-token") String token,
            @NotNull @Header("device_id") String deviceId);

    /**
     * Joining a free course returns the same CoursePaymentResponse type as the purchase sync.
     */
    @GET(Endpoints.FREE_COURSE)
    public @NotNull Observable<CoursePaymentResponse> joinFreeCourseCall(
            @NotNull @Header("Content-Type") String contentType,
            @NotNull @Header("x-hk-version") String versionCode,
            @NotNull @Header("x-hk-token") String token,
            @NotNull @Header("device_id") String deviceId);

    /**
     * Each map entry becomes a query parameter on the OTP send request.
     */
    public @Nullable @GET("sms/sendOtp.php") Call<OtpData> sendOtp(@Nullable @QueryMap Map<String, String> params);

    /**
     * Verification uses the same parameter-map style and OtpData result as sendOtp.
     */
    public @Nullable @GET("sms/verifyOtp.php") Call<OtpData> verifyOtp(@Nullable @QueryMap Map<String, String> params);

    /**
     * Fetches the full course list from the main backend; CFApiService has a cached variant with
     * the same name.
     */
    @GET(Endpoints.COURSES)
    public @NotNull Single<List<CoursesEntity>> doCourseListCall();
}
