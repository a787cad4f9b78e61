/*
 * Integer ids for two languages, 1 for English and 2 for Hindi.
 */
package com.norleto.learn.english.model;

public class LangIds {
    public static final int ENGLISH = 1;
    public static final int HINDI = 2;
}
