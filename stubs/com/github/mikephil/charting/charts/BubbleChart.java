// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;

/** Draws each entry as a bubble whose area follows its size (the largest size gets the largest bubble), icon centred. */
public class BubbleChart extends BarLineChartBase<BubbleData> {
    private static final float MAX_RADIUS_DP = 20f;
    private static final float ICON_DP = 16f;

    public BubbleChart(Context context) { super(context); }
    public BubbleChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected float dataInset() { return dp(MAX_RADIUS_DP); }

    @Override
    protected void drawData(Canvas canvas) {
        float maxSize = 0f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            for (BubbleEntry e : mData.getDataSetByIndex(i).getValues()) maxSize = Math.max(maxSize, Math.abs(e.getSize()));
        }
        Paint paint = getRenderer().getPaintRender();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            BubbleDataSet set = mData.getDataSetByIndex(i);
            paint.setColor(set.getColor());
            for (BubbleEntry e : set.getValues()) {
                float x = px(e.getX()), y = py(e.getY());
                // This stub scales every bubble by the largest size across all data sets, up to a
                // fixed 20 dp radius. MPAndroidChart scales each set by its own largest size, to a
                // diameter of one x unit in pixels or the content height, whichever is smaller.
                float radius = maxSize > 0f ? dp(MAX_RADIUS_DP) * (float) Math.sqrt(Math.abs(e.getSize()) / maxSize) : 0f;
                canvas.drawCircle(x, y, radius, paint);
                Drawable icon = e.getIcon();
                if (icon != null) {
                    int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) dp(ICON_DP);
                    int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) dp(ICON_DP);
                    icon.setBounds((int) (x - w / 2f), (int) (y - h / 2f), (int) (x + w / 2f), (int) (y + h / 2f));
                    icon.draw(canvas);
                }
                if (set.isDrawValuesEnabled()) drawValueText(canvas, set, e.getSize(), x, y - radius - dp(3));
            }
        }
    }
}
