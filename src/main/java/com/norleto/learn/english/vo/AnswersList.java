/*
 * Jackson wrapper whose reports array maps to ReportsAnswer items. reports stays null when absent,
 * and unknown fields are skipped.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswersList {
    private ArrayList<ReportsAnswer> reports;

    public ArrayList<ReportsAnswer> getReports() {
        return reports;
    }

    public void setReports(ArrayList<ReportsAnswer> reports) {
        this.reports = reports;
    }
}
