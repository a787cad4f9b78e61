/*
 * Difficulty levels, matched by default on their exact lowercase names, such as beginner.
 */
package com.norleto.learn.english.vo.pojo;

public enum LevelType {
    beginner,
    intermediate,
    advance,
    moderate,

}
