/*
 * Holds one eagerly created instance, reached through getInstance, whose public fields share
 * lesson data across the process. lessonsList starts empty and lessonDetailsResponse starts null.
 */
package com.norleto.learn.english.constants;

import com.norleto.learn.english.vo.pojo.LessonDetailsResponse;
import com.norleto.learn.english.vo.pojo.lesson.Lessons;

import java.util.ArrayList;

public class SessionObjects {

    public LessonDetailsResponse lessonDetailsResponse;
    public ArrayList<Lessons> lessonsList = new ArrayList<>();

    private static SessionObjects object = new SessionObjects();

    private SessionObjects()
    {

    }

    public static SessionObjects getInstance()
    {
        return object;
    }
}
