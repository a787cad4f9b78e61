/*
 * Four kinds of learning goal: exam, spoken, game and other.
 */
package com.norleto.learn.english.model;

public enum GoalTypes {
    Exam, Spoken, Game, Other
}
