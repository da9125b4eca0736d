// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

/** Holds the paint a chart draws its data with (lines, slices, candles, shapes, bubbles). */
public class DataRenderer {
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer() {
        mRenderPaint.setStrokeJoin(Paint.Join.ROUND);
        mRenderPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Paint getPaintRender() { return mRenderPaint; }
}
