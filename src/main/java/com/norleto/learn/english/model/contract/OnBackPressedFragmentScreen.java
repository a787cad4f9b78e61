/*
 * Declares a single callback, onExit, with no arguments and no result.
 */
package com.norleto.learn.english.model.contract;

public interface OnBackPressedFragmentScreen {

    public abstract void onExit();
}
