/*
 * Holds the path constants that the Retrofit interfaces use in their annotations.
 */
package com.norleto.learn.english.di.data.remote;

import org.jetbrains.annotations.NotNull;

public final class Endpoints {

    /**
     * With a private constructor, this is the only instance; the constants are compile-time values
     * and need no instance.
     */
    public static final @NotNull Endpoints INSTANCE = new Endpoints();
    public static final @NotNull String VIDEO_INFO = "courses/users/getlivevideo";
    public static final @NotNull String COURSES = "courses/users/getallcoursesdetails";
    public static final @NotNull String FREE_COURSE = "courses/users/joinfreecourse";
    public static final @NotNull String COURSES_SYNC = "courses/users/usercoursesync";
    /**
     * A leading slash makes Retrofit resolve the path from the host root rather than below the
     * base URL path.
     */
    public static final @NotNull String CF_COURSES = "/L2hrL3YxL2xlYXJuaW5nYXBwL2NvdXJzZXMvdXNlcnMvZ2V0YWxsY291cnNlc2RldGFpbHM";
    public static final @NotNull String CF_COURSES_SUMMARY = "/L2hrL3YxL2xlYXJuaW5nYXBwL2NvdXJzZXMvdXNlcnMvZ2V0YWxsY291cnNlc3N1bW1hcnk";
    /**
     * Ends in courseId= so a course id can be appended, for example COURSE_DETAILS + "42".
     */
    public static final @NotNull String COURSE_DETAILS = "/hk/v1/learningapp/courses/users/getcoursedetails?courseId=";
    public static final @NotNull String ATTENDANCE_SYNC = "account/getcourseclassattendance";
    /**
     * The trailing slash lets a file name be appended to form a full playlist path.
     */
    public static final @NotNull String PLAYLIST_DATA = "ne/pl_data/";
    public static final @NotNull String BOOK_STORE_CATALOG_DATA = "ne/store_data/ne_book_catalog.json";

    private Endpoints() {
    }
}
