/*
 * Describes one course video as a plain data class, pairing fixed metadata with var fields
 * (attempted, videoOrder, courseLocked, isTrial, iscourseAvailable) that can be changed after
 * construction.
 */
package com.norleto.learn.english.di.data.local.entities

/**
 * Generated equals and hashCode cover every constructor field, the vars included, so changing one
 * changes equality.
 */
data class CourseVideo(
    val addedDate: String,
    val availableAs: String,
    val id: String,
    val isFirst: Boolean,
    val isLast: Boolean,
    val isYouTube: Boolean,
    val modifiedDate: String,
    val next: String,
    val prev: String,
    val videoDescription: String,
    val videoDuration: Int,
    val videoLiveTime: String,
    val videoStatus: String,
    val linkStatus: String,
    val videoThumbnail: String,
    val videoTitle: String,
    val videoUrl: String,
    val courseId: String,
    val pdfUrl: String = "",
    var iscourseAvailable: Boolean,
    var videoClassTest: VideoClassTest,

    var attempted: Boolean = false,
    var videoOrder: Int = 1,
    var courseLocked: Boolean = true,
    var isTrial: Boolean = false
)
