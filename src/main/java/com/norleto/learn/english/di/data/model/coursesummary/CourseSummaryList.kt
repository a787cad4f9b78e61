/*
 * Pairs a list of course instructors with a list of course summaries.
 */
package com.norleto.learn.english.di.data.model.coursesummary

data class CourseSummaryList(
    val courseInstructors: List<CourseInstructor>,
    val courseSummaryItems: List<CourseSummaryItem>
)
