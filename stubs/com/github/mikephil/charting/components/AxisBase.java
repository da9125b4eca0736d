// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: its range (from the data, unless fixed), its labels, grid lines and axis line. */
public abstract class AxisBase extends ComponentBase {
    protected float mSpacePercent = 0f;
    private boolean mDrawGridLines = true;
    private boolean mDrawLabels = true;
    private boolean mDrawAxisLine = true;
    private boolean mCustomMin, mCustomMax;
    private float mMin = 0f, mMax = 1f;
    private float mGranularity = 0f;
    private ValueFormatter mValueFormatter = new ValueFormatter() { };

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }

    /** This stand-in keeps no limit lines, so there is nothing to remove. */
    public void removeAllLimitLines() { }

    public float getAxisMinimum() { return mMin; }

    /** Fixes the lower end of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mMin = min;
    }

    public float getAxisMaximum() { return mMax; }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mMax = max;
    }

    /** The smallest step between two labels (0: any step). */
    public float getGranularity() { return mGranularity; }
    public void setGranularity(float granularity) { mGranularity = Math.max(0f, granularity); }
    public ValueFormatter getValueFormatter() { return mValueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) { if (formatter != null) mValueFormatter = formatter; }

    /** Sets the range from the data, except the ends fixed with setAxisMinimum/Maximum. */
    public void calculate(float dataMin, float dataMax) {
        float space = (dataMax - dataMin) * mSpacePercent / 100f;
        if (!mCustomMin) mMin = dataMin - space;
        if (!mCustomMax) mMax = dataMax + space;
        if (mMax <= mMin) {
            // ulp keeps a range around large values such as epoch milliseconds
            float pad = Math.max(0.5f, Math.ulp(Math.abs(mMin)) * 64f);
            if (!mCustomMin) mMin -= pad;
            if (!mCustomMax || mMax <= mMin) mMax = mMin + 2f * pad;
        }
    }
}
