/*
 * Declares an empty, final class that has no members and no behavior.
 */
package com.norleto.learn.english.activity;

public final class EmptyMarker {}
