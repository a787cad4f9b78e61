/*
 * Holds one instance, created when the class loads and returned by getInstance; the private
 * constructor stops any other from being made.
 */
package com.norleto.learn.english.integrators.singleton;

public class LessonDetailsObject {
    private static LessonDetailsObject object = new LessonDetailsObject();

    public static LessonDetailsObject getInstance() {
        return object;
    }

    private LessonDetailsObject() {

    }

}
