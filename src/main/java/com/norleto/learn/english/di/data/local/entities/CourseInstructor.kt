/*
 * Immutable instructor record of id, name and about text, compared by value.
 */
package com.norleto.learn.english.di.data.local.entities

data class CourseInstructor(
    val about: String,
    val id: String,
    val name: String
)
