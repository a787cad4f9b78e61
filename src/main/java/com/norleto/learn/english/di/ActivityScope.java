/*
 * Dagger scope annotation for activity-level components, kept in class files but not visible at
 * runtime.
 */
package com.norleto.learn.english.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

import kotlin.annotation.AnnotationRetention;

@Scope
@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
public @interface ActivityScope {
}
