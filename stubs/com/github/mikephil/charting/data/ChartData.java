// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

/** The data sets of one chart and the x/y range they span. Every data set here is a DataSet. */
public abstract class ChartData<T> {
    private final List<T> mDataSets;
    private float mXMin, mXMax, mYMin, mYMax;

    protected ChartData(List<? extends T> dataSets) {
        mDataSets = dataSets != null ? new ArrayList<>(dataSets) : new ArrayList<>();
        notifyDataChanged();
    }

    public int getDataSetCount() { return mDataSets.size(); }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    /** Recomputes the range after the entries of a data set changed. */
    public void notifyDataChanged() {
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            for (Entry e : ((DataSet<?>) set).getValues()) {
                mXMin = Math.min(mXMin, e.getX());
                mXMax = Math.max(mXMax, e.getX());
                mYMin = Math.min(mYMin, low(e));
                mYMax = Math.max(mYMax, high(e));
            }
        }
        if (mXMin > mXMax) mXMin = mXMax = mYMin = mYMax = 0f; // no entries
    }

    /** The lowest and highest y an entry covers. */
    protected float low(Entry e) { return e.getY(); }
    protected float high(Entry e) { return e.getY(); }
    public float getXMin() { return mXMin; }
    public float getXMax() { return mXMax; }
    public float getYMin() { return mYMin; }
    public float getYMax() { return mYMax; }

    public void setDrawValues(boolean enabled) { for (T s : mDataSets) ((DataSet<?>) s).setDrawValues(enabled); }
    public void setValueFormatter(ValueFormatter f) { for (T s : mDataSets) ((DataSet<?>) s).setValueFormatter(f); }
    public void setValueTextSize(float size) { for (T s : mDataSets) ((DataSet<?>) s).setValueTextSize(size); }
    public void setValueTextColor(int color) { for (T s : mDataSets) ((DataSet<?>) s).setValueTextColor(color); }
}
