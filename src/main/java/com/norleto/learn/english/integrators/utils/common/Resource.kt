/*
 * Pairs optional data with a Status, so observers can tell success, error, loading and unknown
 * apart; the private constructor leaves the companion factories as the only way to build one.
 */
package com.norleto.learn.english.integrators.utils.common

class Resource<T> private constructor(
    val status: Status,
    val data: T?
) {
    companion object {
        /**
         * Each factory defaults data to null, so a status can be sent alone.
         */
        fun <T> success(data: T? = null): Resource<T> {
            return Resource(Status.SUCCESS, data)
        }

        fun <T> error(data: T? = null): Resource<T> {
            return Resource(Status.ERROR, data)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(Status.LOADING, data)
        }

        fun <T> unknown(data: T? = null): Resource<T> {
            return Resource(Status.UNKNOWN, data)
        }
    }
}
