/*
 * Six filter codes run consecutively from 201 to 206, reusing numbers that VideoFilterTypes also
 * starts at 201.
 */
package com.norleto.learn.english.constants;

public class CourseFilterTypes {
    public static final int All = 201;
    public static final int Enrolled = 202;
    public static final int Live = 203;
    public static final int Recorded = 204;
    public static final int Free = 205;
    public static final int Teacher = 206;
}
