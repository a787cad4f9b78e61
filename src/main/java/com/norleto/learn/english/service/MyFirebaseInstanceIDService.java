/*
 * Declares an empty class with no fields or methods.
 */
package com.norleto.learn.english.service;

public class MyFirebaseInstanceIDService {
}
