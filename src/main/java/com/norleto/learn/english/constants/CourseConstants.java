/*
 * Three status labels held as non-final strings of capitalized words, matched by their text.
 */
package com.norleto.learn.english.constants;

public class CourseConstants {
    public static String COMPLETED_STATUS = "Completed";
    public static String LIVE_STATUS = "Live";
    public static String UPCOMING_STATUS = "Upcoming";
}
