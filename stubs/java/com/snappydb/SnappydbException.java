// Stand-in for SnappyDB's checked exception.
package com.snappydb;

public class SnappydbException extends Exception {
    public SnappydbException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
