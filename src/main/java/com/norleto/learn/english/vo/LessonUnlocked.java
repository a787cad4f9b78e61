/*
 * Groups a list of lesson score details under one field.
 */
package com.norleto.learn.english.vo;

import java.util.List;

public class LessonUnlocked {
	List<LessonScoreDetails> lessonUnlocked;

}
