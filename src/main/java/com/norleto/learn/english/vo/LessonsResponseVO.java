package com.norleto.learn.english.vo;

import com.norleto.learn.english.vo.pojo.lesson.Lessons;

// Posted in place of a lesson list, so it is a Lessons.
public class LessonsResponseVO extends Lessons {
}
