/*
 * Records a user's watch progress for one course video as a Room entity keyed by videoId,
 * serialised by Gson under the same field names.
 */
package com.norleto.learn.english.di.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
data class CourseVideoEngagementEntity(
    @SerializedName("videoId") @PrimaryKey val videoId: String,
    @SerializedName("courseId") val courseId: String,
    @SerializedName("addedDate") val addedDate: String,
    @SerializedName("consumed") val consumed: Boolean = false,
    @SerializedName("watchDuration") val watchDuration: Int? = 0
) {
    /**
     * Equality rests on videoId alone, matching the primary key, so records differing only in
     * consumed or watchDuration are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != CourseVideoEngagementEntity::class.java) return false
        other as CourseVideoEngagementEntity
        if (videoId != other.videoId) return false
        return true
    }

    /**
     * Hashes only videoId to stay consistent with equals.
     */
    override fun hashCode(): Int = videoId.hashCode()
}
