/*
 * Holds the single binding-resource id, _all, as the constant 0.
 */
package com.norleto.learn.english;

public class BR {
  public static final int _all = 0;
}
