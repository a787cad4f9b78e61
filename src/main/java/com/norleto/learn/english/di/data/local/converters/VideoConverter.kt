/*
 * Room type converters that turn a List<CourseVideo> into JSON text for storage and parse it back,
 * using a TypeToken so the elements come back as CourseVideo objects.
 */
package com.norleto.learn.english.di.data.local.converters

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norleto.learn.english.di.data.local.entities.CourseVideo

class VideoConverter {
    @TypeConverter
    fun VideoToString(list: List<CourseVideo>): String {
        return Gson().toJson(list, object:TypeToken<List<CourseVideo>>(){}.type)
    }

    @TypeConverter
    fun stringToVideos(json:String): List<CourseVideo> {
        return Gson().fromJson(json, object: TypeToken<List<CourseVideo>>(){}.type)
    }
}
