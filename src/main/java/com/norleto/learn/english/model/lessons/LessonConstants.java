/*
 * Four string values naming lesson levels, kept in static fields so other code can share the same
 * text.
 */
package com.norleto.learn.english.model.lessons;

public class LessonConstants {
    public static String IntermediateLevel = "intermediate";
    public static String ModerateLevel = "moderate";
    public static String BeginnerLevel = "beginner";
    public static String AdvanceLevel = "advance";
}
