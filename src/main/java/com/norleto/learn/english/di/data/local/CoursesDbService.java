/*
 * Declares the Room database over the course and video-engagement tables at schema version 4, and
 * hands out their data-access object.
 */
package com.norleto.learn.english.di.data.local;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.norleto.learn.english.di.data.local.dao.CoursesDao;
import com.norleto.learn.english.di.data.local.entities.CourseVideoEngagementEntity;
import com.norleto.learn.english.di.data.local.entities.CoursesEntity;

/**
 * With exportSchema false, no schema file is written; raising version needs a matching Migration
 * or destructive fallback, or opening fails.
 */
@Database(entities = {CoursesEntity.class, CourseVideoEngagementEntity.class}, version = 4, exportSchema = false)
public abstract class CoursesDbService extends RoomDatabase {
    public abstract CoursesDao courseDao();
}
