/*
 * Checked exception built from either a message or a causing exception.
 */
package com.norleto.learn.english.model.exception;

public class NorletoException extends Exception {

    public NorletoException(String message) {
        super(message);
    }

    public NorletoException(Exception cause) {
        super(cause);
    }
}
