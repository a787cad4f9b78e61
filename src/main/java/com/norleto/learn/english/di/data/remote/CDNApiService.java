/*
 * Retrofit interface that loads JSON lists by a caller-supplied path and decodes them into
 * PlayListData or BookStoreCatalog.
 */
package com.norleto.learn.english.di.data.remote;

import com.norleto.learn.english.di.data.model.bookstore.BookStoreCatalog;
import com.norleto.learn.english.di.data.model.playlist.PlayListData;

import io.reactivex.Single;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

@Singleton
public interface CDNApiService {
    /**
     * With encoded=true the path is inserted as given, so slashes remain path separators; the
     * Cache-Control header accepts responses up to 7200 s old, plus 7200 s stale.
     */
    @Headers("Cache-Control: public, max-age=7200,max-stale=7200")
    @NotNull @GET("{urlPath}")
    public Single<PlayListData> getPlayListItems(@Path(value = "urlPath", encoded = true) @NotNull String urlPath);

    @Headers("Cache-Control: public, max-age=7200,max-stale=7200")
    @NotNull @GET("{urlPath}")
    public Single<BookStoreCatalog> getBookCatalogData(@Path(value = "urlPath", encoded = true) @NotNull String urlPath);
}
