/*
 * One non-final key string, so code may reassign it at runtime.
 */
package com.norleto.learn.english.constants;

public class SharedPrefConstants {

    public static String DBSetupKey = "db_setup_key";
}
