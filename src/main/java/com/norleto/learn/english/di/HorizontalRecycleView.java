/*
 * Dagger qualifier annotation, recorded in class files only, used to tell apart bindings of one
 * type.
 */
package com.norleto.learn.english.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

import kotlin.annotation.AnnotationRetention;

@Qualifier
@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
public @interface HorizontalRecycleView {
}
