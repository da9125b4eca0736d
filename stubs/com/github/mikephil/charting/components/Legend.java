// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.components;

/** The legend under the chart: one coloured form and label per data set (per slice for a pie). */
public class Legend extends ComponentBase {
}
