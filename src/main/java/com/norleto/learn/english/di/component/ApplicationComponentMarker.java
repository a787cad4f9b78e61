/*
 * Empty final class with no members, holding no state or behavior.
 */
package com.norleto.learn.english.di.component;

public final class ApplicationComponentMarker {}
