package com.norleto.learn.english.fragments;

import java.util.List;

/*
 * Creates an unmodifiable list of two non-null objects.
 */
public final class ImmutableListFactory {
  /**
   * Elements keep argument order; a null argument throws NullPointerException.
   */
  public static List of(Object a, Object b) {
    return ImmutableListBuilder.fromArray(new Object[] {a, b});
  }
}
