/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.norleto.learn.english;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.norleto.learn.english.permission.C2D_MESSAGE";
    }
}
