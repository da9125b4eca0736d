// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.data;

import java.util.List;

public class CandleData extends ChartData<CandleDataSet> {
    public CandleData(List<CandleDataSet> dataSets) { super(dataSets); }

    @Override
    protected float low(Entry e) { return ((CandleEntry) e).getLow(); }

    @Override
    protected float high(Entry e) { return ((CandleEntry) e).getHigh(); }
}
