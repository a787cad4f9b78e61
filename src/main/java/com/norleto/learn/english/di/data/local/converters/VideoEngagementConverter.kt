/*
 * Room type converters that store a List<CourseVideoEngagementEntity> as JSON text and parse it
 * back. The anonymous TypeToken carries the generic element type, so Gson rebuilds real entity
 * objects.
 */
package com.norleto.learn.english.di.data.local.converters

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norleto.learn.english.di.data.local.entities.CourseVideoEngagementEntity

class VideoEngagementConverter {
    @TypeConverter
    fun VideoToString(list: List<CourseVideoEngagementEntity>): String {
        return Gson().toJson(list, object:TypeToken<List<CourseVideoEngagementEntity>>(){}.type)
    }

    @TypeConverter
    fun stringToVideos(json:String): List<CourseVideoEngagementEntity> {
        return Gson().fromJson(json, object: TypeToken<List<CourseVideoEngagementEntity>>(){}.type)
    }
}
