/*
 * Immutable intro-video record: an integer duration plus thumbnail and video URL strings.
 */
package com.norleto.learn.english.di.data.local.entities

data class CourseIntroVideo(
    val duration: Int,
    val thumbnail: String,
    val videoUrl: String
)
