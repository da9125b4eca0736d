// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import java.text.DecimalFormat;

/** Turns values into text. Data values use getFormattedValue(value); axis labels use the (value, axis) form. */
public abstract class ValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("0.##");

    public String getFormattedValue(float value) { return mFormat.format(value); }
    public String getFormattedValue(float value, AxisBase axis) { return getFormattedValue(value); }
}
