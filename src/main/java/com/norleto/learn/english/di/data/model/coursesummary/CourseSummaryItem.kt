/*
 * Holds one course's summary data, with dates and status kept as plain strings; purchased is the
 * only mutable property, defaults to false and still counts in data-class equality.
 */
package com.norleto.learn.english.di.data.model.coursesummary

data class CourseSummaryItem(
    val courseAvailableAs: String,
    val courseEndDate: String,
    val courseInstructorSummaries: List<CourseInstructorSummary>,
    val courseIntroVideo: CourseIntroVideo,
    val courseName: String,
    val coursePrice: CoursePrice,
    val courseStartDate: String,
    val courseStatus: String,
    val courseTotalVideos: Int,
    val dateModified: String,
    val id: String,
    var purchased: Boolean = false,

    )
