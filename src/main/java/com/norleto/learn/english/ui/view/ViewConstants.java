/*
 * Empty final class; it declares no fields or methods.
 */
package com.norleto.learn.english.ui.view;

public final class ViewConstants {
}
