/*
 * Stand-in for the chart library's pie data, which no registry serves: the x labels, the data set
 * and the style of the value texts.
 */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

public class PieData {

    private final List<String> xVals;
    private final PieDataSet dataSet;
    private float valueTextSize;
    private int valueTextColor;
    private Typeface valueTypeface;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
