/*
 * Four filter codes from 201 to 204, sharing numbers with CourseFilterTypes.
 */
package com.norleto.learn.english.constants;

public class VideoFilterTypes {
    public static final int All = 201;
    public static final int Attended = 202;
    public static final int Pending = 203;
    public static final int Upcoming = 204;
}
