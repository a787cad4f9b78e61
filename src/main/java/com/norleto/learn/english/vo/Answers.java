/*
 * Holds a ReportsData array; toString prints the array's identity string, not its elements.
 */
package com.norleto.learn.english.vo;

public class Answers {

    private ReportsData[] reports;

    public ReportsData[] getReports ()
    {
        return reports;
    }

    public void setReports (ReportsData[] reports)
    {
        this.reports = reports;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [reports = "+reports+"]";
    }
}
