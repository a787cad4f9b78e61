/*
 * Wraps a list of LessonScoreDetails; the package-private field is also reachable directly from
 * this package.
 */
package com.norleto.learn.english.vo;

import java.util.List;

public class LessonHistroy {
    List<LessonScoreDetails> lessonHistroy;

    public List<LessonScoreDetails> getLessonHistroy() {
        return lessonHistroy;
    }

    public void setLessonHistroy(List<LessonScoreDetails> lessonHistroy) {
        this.lessonHistroy = lessonHistroy;
    }
}
