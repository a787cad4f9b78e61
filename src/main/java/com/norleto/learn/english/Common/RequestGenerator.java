/*
 * Declares an empty public class that has no fields or methods.
 */
package com.norleto.learn.english.Common;

public class RequestGenerator {

}
