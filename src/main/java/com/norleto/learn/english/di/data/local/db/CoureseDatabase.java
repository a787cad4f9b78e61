/*
 * Declares an abstract class with no members, so it holds no state.
 */
package com.norleto.learn.english.di.data.local.db;

public abstract class CoureseDatabase {
}
