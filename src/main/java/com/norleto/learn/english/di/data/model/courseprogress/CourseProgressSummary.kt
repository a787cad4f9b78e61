/*
 * Progress counts and details for one course; every field is mutable and has a default, so an
 * instance can be built empty and filled later.
 */
package com.norleto.learn.english.di.data.model.courseprogress

data class CourseProgressSummary(
    var attempted: Int = 0,
    var pending: Int = 0,
    var upcoming: Int = 0,
    var courseId:String = "",
    var courseName: String = "",
    var courseThumbanil:String = "",
)
