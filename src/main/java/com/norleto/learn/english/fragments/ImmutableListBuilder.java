package com.norleto.learn.english.fragments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/*
 * Copies the array into an unmodifiable list, rejecting null elements.
 */
public final class ImmutableListBuilder {
  /**
   * Copies in order, so later array changes don't show. Any null throws NullPointerException and
   * nothing is returned.
   */
  public static List fromArray(Object[] array) {
    List list = new ArrayList<>(array.length);
    for (Object element : array) {
      list.add(Objects.requireNonNull(element));
    }
    return Collections.unmodifiableList(list);
  }
}
