/*
 * Room data-access interface over the CoursesEntity and CourseVideoEngagementEntity tables.
 * Inserts replace any row with a clashing key, one update sets a course's purchased flag, and one
 * delete removes a course. Reads come in two styles: Single results, which Room runs on
 * subscription, and blocking results, which run on the calling thread.
 */
package com.norleto.learn.english.di.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norleto.learn.english.di.data.local.entities.CourseVideoEngagementEntity;
import com.norleto.learn.english.di.data.local.entities.CoursesEntity;

import io.reactivex.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface CoursesDao {

    /*
     * To Insert Data
      * */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public long insertCourse(@NotNull CoursesEntity course);

    /**
     * Rows are written in list order, and the returned row ids follow that same order; an empty
     * list writes nothing and returns an empty array.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public long[] insertCourses(@NotNull List<CoursesEntity> courses);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public long insertCourseEngagement(@NotNull CourseVideoEngagementEntity courseVideoEngagement);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public long[] insertCourseEngagements(@NotNull List<CourseVideoEngagementEntity> courseVideoEngagements);

    /*
     * To Update Data
     * */
    @Query("UPDATE CoursesEntity SET purchased=:isPurchased WHERE id = :courseId")
    public void updateCourse(@NotNull String courseId, boolean isPurchased);

    /*
     * To delete Data
     * */
    @Query("DELETE FROM CoursesEntity WHERE id = :courseId")
    public void deleteCourse(@NotNull String courseId);

    /*
     * To Query data
     * */
    @Query("SELECT * FROM `CoursesEntity` WHERE id = :courseId")
    public @NotNull Single<CoursesEntity> getCourseById(@NotNull String courseId);

    @Query("SELECT * FROM `CoursesEntity` WHERE id = :courseId")
    public @NotNull CoursesEntity getCourseByIdBlocking(@NotNull String courseId);

    /**
     * Returns every engagement row for the course; an unknown id gives an empty list rather than
     * an error.
     */
    @Query("SELECT * FROM `CourseVideoEngagementEntity` WHERE courseId = :courseId")
    public @NotNull List<CourseVideoEngagementEntity> getCourseEngagementByCourseIdBlocking(@NotNull String courseId);

    @Query("SELECT * FROM `CoursesEntity`")
    public @NotNull Single<List<CoursesEntity>> getAllCourses();

    @Query("SELECT id FROM `CoursesEntity`")
    public @NotNull Single<List<String>> getAllCourseIds();

    /**
     * Passing false returns the courses not yet purchased, so one query serves both views.
     */
    @Query("SELECT * FROM CoursesEntity WHERE purchased = :isPurchased")
    public @NotNull Single<List<CoursesEntity>> getMyCourses(boolean isPurchased);

    @Query("SELECT id FROM CoursesEntity WHERE purchased = :isPurchased")
    public @NotNull List<String> getMyCourseIds(boolean isPurchased);

    /**
     * Room's Single signals an error when no row matches; if several rows share the code, only the
     * first id is emitted.
     */
    @Query("SELECT id FROM CoursesEntity WHERE courseCode = :courseCode")
    public @NotNull Single<String> getIdFromCourseCode(int courseCode);

}
