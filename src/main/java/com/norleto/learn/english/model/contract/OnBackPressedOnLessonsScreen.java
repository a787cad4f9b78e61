/*
 * Declares a single callback, onBackPressed, with no arguments and no result.
 */
package com.norleto.learn.english.model.contract;

public interface OnBackPressedOnLessonsScreen {

    public abstract void onBackPressed();
}
