/*
 * Pairs a reportingId with the Data payload it describes; both start null and are set only through
 * the setters.
 */
package com.norleto.learn.english.vo;

public class Reports {
    private String reportingId;
    private Data data;

    public String getReportingId() {
        return reportingId;
    }

    public void setReportingId(String reportingId) {
        this.reportingId = reportingId;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
