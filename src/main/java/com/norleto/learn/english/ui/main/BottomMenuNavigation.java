package com.norleto.learn.english.ui.main;

/**
 * This enum is to handle Bottom menu tab selection from UI and activites and fragments.
 *
 */
public enum BottomMenuNavigation {

    /**
     * Tab order here follows declaration order; code that uses ordinal() depends on it.
     */
    HOME,
    PRACTICE,
    GAMES
}
