package com.norleto.learn.english.model;

/**
 * Premium period sent by the server: start and end dates as strings.
 */
public class PremiumInfo {
    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
