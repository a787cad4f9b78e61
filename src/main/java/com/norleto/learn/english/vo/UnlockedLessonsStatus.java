/*
 * Exposes a lessonId; no setter or constructor in this class assigns it.
 */
package com.norleto.learn.english.vo;

public class UnlockedLessonsStatus {
    private String lessonId;

    public String getLessonId() {
        return lessonId;
    }
}
