// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.data;

import java.util.List;

/** Pie slices; entry i is drawn with colour i. Space and shift are in dp. */
public class PieDataSet extends DataSet<PieEntry> {
    private float mSliceSpace = 0f;
    private float mSelectionShift = 12f;

    public PieDataSet(List<PieEntry> values, String label) { super(values, label); }

    /** The gap left between neighbouring slices. */
    public float getSliceSpace() { return mSliceSpace; }
    public void setSliceSpace(float space) { mSliceSpace = Math.max(0f, space); }

    /** How far a selected slice moves out of the pie. */
    public float getSelectionShift() { return mSelectionShift; }
    public void setSelectionShift(float shift) { mSelectionShift = Math.max(0f, shift); }
}
