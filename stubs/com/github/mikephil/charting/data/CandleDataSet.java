// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.data;

import android.graphics.Paint;
import java.util.List;

/** Candles. The shadow and body colours fall back to the set colour until set. */
public class CandleDataSet extends DataSet<CandleEntry> {
    private Integer mShadowColor;
    private float mShadowWidth = 1f;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    private Integer mIncreasingColor;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    private Integer mDecreasingColor;
    private Integer mNeutralColor;
    private boolean mShowCandleBar = true;

    public CandleDataSet(List<CandleEntry> values, String label) { super(values, label); }
    public int getShadowColor() { return mShadowColor != null ? mShadowColor : getColor(); }
    public void setShadowColor(int color) { mShadowColor = color; }

    /** In dp. */
    public float getShadowWidth() { return mShadowWidth; }
    public void setShadowWidth(float width) { mShadowWidth = width; }
    public Paint.Style getIncreasingPaintStyle() { return mIncreasingPaintStyle; }
    public void setIncreasingPaintStyle(Paint.Style style) { mIncreasingPaintStyle = style; }

    /** Colour of candles whose close is above their open. */
    public int getIncreasingColor() { return mIncreasingColor != null ? mIncreasingColor : getColor(); }
    public void setIncreasingColor(int color) { mIncreasingColor = color; }
    public Paint.Style getDecreasingPaintStyle() { return mDecreasingPaintStyle; }
    public void setDecreasingPaintStyle(Paint.Style style) { mDecreasingPaintStyle = style; }

    /** Colour of candles whose close is below their open. */
    public int getDecreasingColor() { return mDecreasingColor != null ? mDecreasingColor : getColor(); }
    public void setDecreasingColor(int color) { mDecreasingColor = color; }

    /** Colour of candles whose open equals their close. */
    public int getNeutralColor() { return mNeutralColor != null ? mNeutralColor : getColor(); }
    public void setNeutralColor(int color) { mNeutralColor = color; }

    /** False draws open and close as ticks instead of a body. */
    public boolean getShowCandleBar() { return mShowCandleBar; }
    public void setShowCandleBar(boolean show) { mShowCandleBar = show; }
}
