/*
 * Read-only instructor record whose four fields, including the about text, must all be supplied.
 */
package com.norleto.learn.english.di.data.model.coursesummary

data class CourseInstructor(
    val about: String,
    val id: String,
    val image: String,
    val name: String
)
