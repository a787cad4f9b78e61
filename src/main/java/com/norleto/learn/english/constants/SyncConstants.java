/*
 * A single numeric default held as a String; parse it before comparing.
 */
package com.norleto.learn.english.constants;

public class SyncConstants {

    public static final String DefaultDateTime = "1443696284597";

}
