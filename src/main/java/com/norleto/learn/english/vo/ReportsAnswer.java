/*
 * A reply keyed by reportingId, carrying its response as a string array. Unknown keys are skipped,
 * and response stays null rather than empty when the JSON omits it.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportsAnswer {
    private String reportingId;
    private String[] response;

    public String getReportingId() {
        return reportingId;
    }

    public void setReportingId(String reportingId) {
        this.reportingId = reportingId;
    }

    public String[] getResponse() {
        return response;
    }

    public void setResponse(String[] response) {
        this.response = response;
    }
}
