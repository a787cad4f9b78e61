/*
 * Empty final class with no fields, constructors or methods.
 */
package com.norleto.learn.english.ui.view;

public final class ViewUtils {
}
