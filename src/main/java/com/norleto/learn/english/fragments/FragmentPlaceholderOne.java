/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.norleto.learn.english.fragments;

public final class FragmentPlaceholderOne {
}
