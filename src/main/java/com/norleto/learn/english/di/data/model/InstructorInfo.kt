/*
 * Wraps a course instructor with a course counter and a live flag; the counter starts at zero and
 * each incrementCourses call adds one.
 */
package com.norleto.learn.english.di.data.model

import com.norleto.learn.english.di.data.model.coursesummary.CourseInstructor

class InstructorInfo(val courseInstructor: CourseInstructor) {
    var numOfCourses = 0;
    var isLive: Boolean = false
        
    fun incrementCourses() {
        numOfCourses++
    }
}
