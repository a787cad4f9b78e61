/*
 * Maps one course both to a single Room table row and to a JSON object parsed by Gson, with each
 * property's JSON key given by its SerializedName. The instructor and video lists are stored
 * through the type converters, while the intro video, price and doubt clearance are embedded, so
 * their fields become columns of this same table. Equality and hashing depend on id alone.
 */
package com.norleto.learn.english.di.data.local.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.google.gson.annotations.SerializedName
import com.norleto.learn.english.di.data.local.converters.InstructorConverter
import com.norleto.learn.english.di.data.local.converters.VideoConverter

/**
 * Room uses the converters named here for columns whose types it cannot store directly, such as
 * the two list properties.
 */
@Entity
@TypeConverters(InstructorConverter::class,VideoConverter::class)
data class CoursesEntity(
    @PrimaryKey
    @SerializedName("id")
    val id: String ,
    @SerializedName("courseAvailableAs")
    val courseAvailableAs: String,
    @SerializedName("courseDescription")
    val courseDescription: String,
    @SerializedName("courseEndDate")
    val courseEndDate: String,
    @SerializedName("courseInstructors")
    val courseInstructors: List<CourseInstructor>,
    @SerializedName("courseIntroVideo")
    @Embedded
    val courseIntroVideo: CourseIntroVideo,
    @SerializedName("courseName")
    val courseName: String,
    @SerializedName("coursePracticeTest")
    val coursePracticeTest: Int,
    @SerializedName("coursePracticeTestDuration")
    val coursePracticeTestDuration: Int,
    @SerializedName("coursePrice")
    @Embedded
    val coursePrice: CoursePrice,
    @SerializedName("doubtClearance")
    @Embedded
    val doubtClearance: DoubtClearance? = null,
    @SerializedName("courseStartDate")
    val courseStartDate: String,
    @SerializedName("courseStatus")
    val courseStatus: String,
    @SerializedName("courseTotalDuration")
    val courseTotalDuration: Int,
    @SerializedName("courseTotalVideos")
    val courseTotalVideos: Int,
    @SerializedName("courseVideoDuration")
    val courseVideoDuration: Int,
    @SerializedName("courseVideos")
    val courseVideos: List<CourseVideo>,
    @SerializedName("dateModified")
    val dateModified: String,
    @SerializedName("firstVideo")
    val firstVideo: String,
    @SerializedName("purchased")
    var purchased: Boolean,
    @SerializedName("premiumValidity")
    var premiumValidity: Int,
    @SerializedName("liveVideoTime")
    var liveVideoTime: String?,
    @SerializedName("courseKeyPoint")
    var courseKeyPoint: String?,
    @javax.annotation.Nullable
    @SerializedName("courseCode")
    val courseCode: Int?,
    @javax.annotation.Nullable
    @SerializedName("courseNameEnglish")
    val courseNameEnglish: String?,
){
    // Two courses are equal whenever their ids match, even if every other field differs, so a copy
    // with changed purchased or premiumValidity still equals the original.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes rather than using is keeps equality symmetric, and a null
        // argument also fails here.
        if (other?.javaClass != CoursesEntity::class.java) return false
        other as CoursesEntity
        return this.id == other.id
    }
    // Hashes only id, so objects that equals treats as equal share a hash code and behave
    // consistently in sets and map keys.
    override fun hashCode(): Int {
        return this.id.hashCode()
    }
}
