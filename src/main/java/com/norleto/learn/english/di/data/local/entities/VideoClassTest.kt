/*
 * Holds a test mode and link, each defaulting to an empty string.
 */
package com.norleto.learn.english.di.data.local.entities

data class VideoClassTest(
    val testMode: String = "",
    val testLink: String = ""
)
