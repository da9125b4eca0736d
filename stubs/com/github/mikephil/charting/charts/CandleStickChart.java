// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

/** Draws each candle as a shadow from low to high and a body (or ticks) from open to close. */
public class CandleStickChart extends BarLineChartBase<CandleData> {
    public CandleStickChart(Context context) { super(context); }
    public CandleStickChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected float dataInset() { return dp(12); }

    @Override
    protected void drawData(Canvas canvas) {
        Paint paint = getRenderer().getPaintRender();
        // a body is 0.8 x units wide, within sensible pixel bounds
        float half = Math.max(dp(1), Math.min(dp(12), pixelsPerX() * 0.4f));
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            CandleDataSet set = mData.getDataSetByIndex(i);
            for (CandleEntry e : set.getValues()) {
                float x = px(e.getX());
                float open = py(e.getOpen()), close = py(e.getClose());

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(set.getShadowWidth()));
                paint.setColor(set.getShadowColor());
                canvas.drawLine(x, py(e.getHigh()), x, py(e.getLow()), paint);

                paint.setStrokeWidth(dp(1));
                if (e.getOpen() > e.getClose()) {
                    paint.setColor(set.getDecreasingColor());
                    paint.setStyle(set.getDecreasingPaintStyle());
                } else if (e.getOpen() < e.getClose()) {
                    paint.setColor(set.getIncreasingColor());
                    paint.setStyle(set.getIncreasingPaintStyle());
                } else {
                    paint.setColor(set.getNeutralColor());
                }
                if (!set.getShowCandleBar()) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(x - half, open, x, open, paint);
                    canvas.drawLine(x, close, x + half, close, paint);
                } else if (open == close) {
                    canvas.drawLine(x - half, open, x + half, open, paint);
                } else {
                    canvas.drawRect(x - half, Math.min(open, close), x + half, Math.max(open, close), paint);
                }

                if (set.isDrawValuesEnabled()) drawValueText(canvas, set, e.getHigh(), x, py(e.getHigh()) - dp(4));
            }
        }
    }
}
