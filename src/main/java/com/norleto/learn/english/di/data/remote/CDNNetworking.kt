package com.norleto.learn.english.di.data.remote

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Creates the [CDNApiService]. When [online] is false every request is answered from the cache only.
 */
object CDNNetworking {

    private const val NETWORK_CALL_TIMEOUT = 60L

    fun create(apiKey: String, baseUrl: String, cacheDir: File, size: Long, online: Boolean): CDNApiService =
        service(baseUrl, cacheDir, size, online, CDNApiService::class.java)

    /** A Retrofit service with a response cache, served from the cache alone when offline (CDN and CF). */
    internal fun <T> service(baseUrl: String, cacheDir: File, size: Long, online: Boolean, type: Class<T>): T {
        val client = OkHttpClient.Builder()
            .cache(Cache(cacheDir, size))
            .readTimeout(NETWORK_CALL_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(NETWORK_CALL_TIMEOUT, TimeUnit.SECONDS)
        if (!online) {
            client.addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().cacheControl(CacheControl.FORCE_CACHE).build())
            }
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(type)
    }
}
