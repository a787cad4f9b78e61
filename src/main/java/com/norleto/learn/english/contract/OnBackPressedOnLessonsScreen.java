package com.norleto.learn.english.contract;

/**
 * Receives a back press that should be handled by the lessons screen.
 */
public interface OnBackPressedOnLessonsScreen {
    /**
     * Implementers decide what a back press does on the lessons screen.
     */
    void onBackPressed();
}
