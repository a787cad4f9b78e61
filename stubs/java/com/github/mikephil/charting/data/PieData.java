// Stand-in for MPAndroidChart's PieData: one data set plus value text settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class PieData {
    private PieDataSet dataSet;
    private float valueTextSize = 13f;
    private ValueFormatter valueFormatter = new ValueFormatter();

    public void setDataSet(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * Size and formatter are kept on the data itself, so they hold whenever setDataSet is called;
     * MPAndroidChart passes them only to the data sets present at the call.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
