package com.norleto.learn.english.di.data.remote

import java.io.File

/**
 * Creates the [CFApiService]. When [online] is false every request is answered from the cache only.
 */
object CFNetworking {

    fun create(apiKey: String, baseUrl: String, cacheDir: File, size: Long, online: Boolean): CFApiService =
        CDNNetworking.service(baseUrl, cacheDir, size, online, CFApiService::class.java)
}
