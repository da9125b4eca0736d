// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.components;

/** A y axis; unless fixed, its range leaves 10 % of room above and below the data. */
public class YAxis extends AxisBase {
    public YAxis() { mSpacePercent = 10f; }
}
