// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import java.util.List;

/** Draws each LineDataSet as a straight or cubic line, with the renderer's paint (animateX reveals it). */
public class LineChart extends BarLineChartBase<LineData> {
    /**
     * The intensity is fixed here for every data set, whereas the library reads it from each data
     * set, where setCubicIntensity can change it from its default of 0.2.
     */
    private static final float CUBIC_INTENSITY = 0.2f;

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void drawData(Canvas canvas) {
        Paint paint = getRenderer().getPaintRender();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) mData.getDataSetByIndex(i);
            List<Entry> values = set.getValues();
            if (values.isEmpty()) continue;
            int last = Math.round((values.size() - 1) * mPhaseX);

            Path path = new Path();
            path.moveTo(px(values.get(0).getX()), py(values.get(0).getY()));
            for (int j = 1; j <= last; j++) {
                Entry prev = values.get(j - 1), cur = values.get(j);
                // Every mode other than CUBIC_BEZIER, including the library's STEPPED and
                // HORIZONTAL_BEZIER, is drawn as straight segments in this stub.
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    Entry before = values.get(Math.max(j - 2, 0));
                    Entry next = values.get(Math.min(j + 1, values.size() - 1));
                    path.cubicTo(
                            px(prev.getX()) + (px(cur.getX()) - px(before.getX())) * CUBIC_INTENSITY,
                            py(prev.getY()) + (py(cur.getY()) - py(before.getY())) * CUBIC_INTENSITY,
                            px(cur.getX()) - (px(next.getX()) - px(prev.getX())) * CUBIC_INTENSITY,
                            py(cur.getY()) - (py(next.getY()) - py(prev.getY())) * CUBIC_INTENSITY,
                            px(cur.getX()), py(cur.getY()));
                } else {
                    path.lineTo(px(cur.getX()), py(cur.getY()));
                }
            }

            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px(values.get(last).getX()), mDataRect.bottom);
                fill.lineTo(px(values.get(0).getX()), mDataRect.bottom);
                fill.close();
                mFillPaint.setColor(set.getColor());
                // The fill alpha is fixed at 85 here, whereas the library takes it from the data
                // set's own fill alpha.
                mFillPaint.setAlpha(85);
                canvas.drawPath(fill, mFillPaint);
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);

            for (int j = 0; j <= last; j++) {
                Entry e = values.get(j);
                if (set.isDrawCirclesEnabled()) {
                    mFillPaint.setColor(set.getColor());
                    canvas.drawCircle(px(e.getX()), py(e.getY()), dp(4), mFillPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValueText(canvas, set, e.getY(), px(e.getX()), py(e.getY()) - dp(6));
                }
            }
        }
    }
}
