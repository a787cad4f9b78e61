/*
 * Declares an empty final class with no fields or behaviour.
 */
package com.norleto.learn.english.adapter;

public final class PlaceholderClassB {
}
