// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.components;

/** The x axis, drawn under the chart. */
public class XAxis extends AxisBase {
}
