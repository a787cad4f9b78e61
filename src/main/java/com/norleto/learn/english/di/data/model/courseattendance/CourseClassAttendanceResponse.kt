/*
 * Wraps the list of class attendance records returned in one response.
 */
package com.norleto.learn.english.di.data.model.courseattendance

data class CourseClassAttendanceResponse(
    val classAttendanceList: List<ClassAttendance>
)
