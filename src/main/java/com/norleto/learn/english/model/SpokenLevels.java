/*
 * Lists four spoken levels in the order Starter, Basic, Intermediate, Advance.
 */
package com.norleto.learn.english.model;

public enum SpokenLevels{
    Starter,
    Basic,
    Intermediate,
    Advance
}
