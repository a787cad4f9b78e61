/*
 * Retrofit interface for course lists, summaries and single-course details, each with a cache
 * header.
 */
package com.norleto.learn.english.di.data.remote;

import com.norleto.learn.english.di.data.local.entities.CoursesEntity;
import com.norleto.learn.english.di.data.model.coursesummary.CourseSummaryList;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

@Singleton
public interface CFApiService {
    /**
     * max-age=86400 accepts a cached response up to one day old.
     */
    @GET(Endpoints.CF_COURSES)
    @Headers("Cache-Control: public, max-age=86400")
    public @NotNull Single<List<CoursesEntity>> doCourseListCall();

    /**
     * max-stale also lets a response that has expired within the past day be used.
     */
    @GET(Endpoints.CF_COURSES_SUMMARY)
    @Headers("Cache-Control: public, max-age=86400,max-stale=86400")
    public @NotNull Single<CourseSummaryList> doCourseSummaryListCall();

    /**
     * The details path comes from the caller and is bound without encoded=true, and the response
     * may be up to two hours old.
     */
    @Headers("Cache-Control: public, max-age=7200,max-stale=7200")
    @NotNull @GET("{urlPath}")
    public Single<CoursesEntity> doCourseDetails(@Path("urlPath") @NotNull String urlPath);

    /**
     * Same request as doCourseDetails, but the caller runs the returned Call and handles its
     * failure.
     */
    @Headers("Cache-Control: public, max-age=7200,max-stale=7200")
    @Nullable @GET("{urlPath}")
    public Call<CoursesEntity> doCourseDetailsBlocking(@Path("urlPath") @NotNull String urlPath);

}
