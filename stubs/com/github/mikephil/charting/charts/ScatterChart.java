// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;

/** Draws each entry as its data set's shape. */
public class ScatterChart extends BarLineChartBase<ScatterData> {
    /**
     * This stub has no CROSS or CHEVRON_DOWN shape, unlike the library's enum, which has both.
     */
    public enum ScatterShape { SQUARE, CIRCLE, TRIANGLE, X, CHEVRON_UP }

    /**
     * One size serves every data set here, whereas the library reads each data set's own shape
     * size, which setScatterShapeSize can change.
     */
    private static final float SHAPE_SIZE_DP = 10f;

    public ScatterChart(Context context) { super(context); }
    public ScatterChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected float dataInset() { return dp(SHAPE_SIZE_DP); }

    @Override
    protected void drawData(Canvas canvas) {
        Paint paint = getRenderer().getPaintRender();
        float r = dp(SHAPE_SIZE_DP) / 2f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ScatterDataSet set = mData.getDataSetByIndex(i);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(1.5f));
            for (Entry e : set.getValues()) {
                float x = px(e.getX()), y = py(e.getY());
                switch (set.getScatterShape()) {
                    case CIRCLE:
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(x, y, r, paint);
                        break;
                    case TRIANGLE:
                        paint.setStyle(Paint.Style.FILL);
                        Path triangle = new Path();
                        triangle.moveTo(x, y - r);
                        triangle.lineTo(x + r, y + r);
                        triangle.lineTo(x - r, y + r);
                        triangle.close();
                        canvas.drawPath(triangle, paint);
                        break;
                    case X:
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawLine(x - r, y - r, x + r, y + r, paint);
                        canvas.drawLine(x - r, y + r, x + r, y - r, paint);
                        break;
                    case CHEVRON_UP:
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawLine(x - r, y + r / 2f, x, y - r / 2f, paint);
                        canvas.drawLine(x, y - r / 2f, x + r, y + r / 2f, paint);
                        break;
                    default:
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(x - r, y - r, x + r, y + r, paint);
                        break;
                }
                if (set.isDrawValuesEnabled()) drawValueText(canvas, set, e.getY(), x, y - r - dp(3));
            }
        }
    }
}
