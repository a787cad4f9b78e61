/*
 * A course's intro video: its link, its thumbnail and its duration held as a whole number.
 */
package com.norleto.learn.english.di.data.model.coursesummary

data class CourseIntroVideo(
    val duration: Int,
    val thumbnail: String,
    val videoUrl: String
)
