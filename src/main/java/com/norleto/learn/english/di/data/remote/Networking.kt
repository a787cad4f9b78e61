package com.norleto.learn.english.di.data.remote

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * This class provides methods to create implementation of [ApiService]
 * using the Retrofit library.
 *
 */
object Networking {

    // Read and write timeout in seconds
    private const val NETWORK_CALL_TIMEOUT = 60

    /**
     * Overwritten by every create call; reading it before the first create throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var API_KEY: String

    const val CONTENT_TYPE = "Content-Type"

    const val HEADER_ACCESS_TOKEN = "x-hk-token"

    const val HEADER_DEVICE_ID = "device_id"

    const val HEADER_VERSION_ID = "x-hk-version"

    /**
     * This method creates an implementation of [ApiService].
     *
     * @param apiKey   - api key stored in [API_KEY]
     * @param baseUrl  - BASE_URL as the endpoint
     * @param cacheDir - directory used for caching the responses
     * @param long     - maximum size of the cache in bytes
     * @return ApiService implementation
     */
    fun create(apiKey: String, baseUrl: String, cacheDir: File, long: Long): ApiService {
        API_KEY = apiKey
        // Lenient parsing accepts malformed JSON, such as unquoted names or single quotes, instead
        // of failing.
        val gson: Gson = GsonBuilder().setLenient().create()
        // Each call builds a new client and cache, and connect timeout stays at OkHttp's default.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(
                OkHttpClient.Builder()
                    .cache(
                        Cache(
                            cacheDir,long)
                    )
                    .addInterceptor(HttpLoggingInterceptor().apply {
                        // NONE turns logging off; raise the level to print request and response
                        // traffic.
                        level = HttpLoggingInterceptor.Level.NONE
                    })
                    .readTimeout(NETWORK_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .writeTimeout(NETWORK_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

}
