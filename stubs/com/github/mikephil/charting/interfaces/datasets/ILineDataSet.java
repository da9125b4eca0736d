// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.interfaces.datasets;

/** The type LineData holds; LineDataSet is its only implementation here. */
public interface ILineDataSet {
}
