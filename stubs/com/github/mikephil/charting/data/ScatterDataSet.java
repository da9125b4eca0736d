// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;
import java.util.List;

public class ScatterDataSet extends DataSet<Entry> {
    private ScatterChart.ScatterShape mShape = ScatterChart.ScatterShape.SQUARE;

    public ScatterDataSet(List<Entry> values, String label) { super(values, label); }
    public ScatterChart.ScatterShape getScatterShape() { return mShape; }

    public void setScatterShape(ScatterChart.ScatterShape shape) { if (shape != null) mShape = shape; }
}
