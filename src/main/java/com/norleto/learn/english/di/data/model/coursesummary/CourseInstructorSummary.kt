/*
 * Instructor details like CourseInstructor but without the about text; all three fields are
 * required.
 */
package com.norleto.learn.english.di.data.model.coursesummary

data class CourseInstructorSummary(
    val id: String,
    val image: String,
    val name: String
)
