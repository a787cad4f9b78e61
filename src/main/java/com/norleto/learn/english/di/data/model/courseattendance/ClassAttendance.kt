/*
 * Records one uid's attendance for a video in a course, with date added, revise count and watch
 * duration.
 */
package com.norleto.learn.english.di.data.model.courseattendance

data class ClassAttendance(
    val courseId: String,
    val dateAdded: String,
    val reviseCount: Int,
    val uid: String,
    val videoId: String,
    val watchDuration: Int
)
