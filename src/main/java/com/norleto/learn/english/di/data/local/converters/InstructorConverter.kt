/*
 * Room type converters that store a List<CourseInstructor> as one JSON text column and read it
 * back with Gson, creating a new Gson on each call.
 */
package com.norleto.learn.english.di.data.local.converters

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norleto.learn.english.di.data.local.entities.CourseInstructor

class InstructorConverter {
    @TypeConverter
    fun InstructorToString(list: List<CourseInstructor>): String {
        // The anonymous TypeToken keeps the generic element type, so Gson reads the elements back
        // as CourseInstructor objects.
        return Gson().toJson(list, object:TypeToken<List<CourseInstructor>>(){}.type)
    }

    @TypeConverter
    fun stringToInstructors(json:String): List<CourseInstructor> {
        return Gson().fromJson(json, object: TypeToken<List<CourseInstructor>>(){}.type)
    }
}
