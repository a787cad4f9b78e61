/*
 * Wraps an array of CoursesEntity records in a single field named MASTER.
 */
package com.norleto.learn.english.di.data.remote.response

import com.norleto.learn.english.di.data.local.entities.CoursesEntity

data class CourseResponse(
    val MASTER: Array<CoursesEntity>
)
