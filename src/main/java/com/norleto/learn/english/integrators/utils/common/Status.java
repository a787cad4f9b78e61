/*
 * Four states that code elsewhere uses to describe how an operation ended.
 */
package com.norleto.learn.english.integrators.utils.common;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING,
    UNKNOWN
}
