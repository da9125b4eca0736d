// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** The base of the charts with x and y axes. Data is plotted against the x axis and the left axis. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 187, 115);

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private int mBorderColor = Color.BLACK;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** mContent less the room kept around the data for shapes drawn at the edges. */
    protected final RectF mDataRect = new RectF();

    public BarLineChartBase(Context context) { this(context, null); }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    /** This stand-in has no drag or pinch-zoom gestures; the callers only turn them on. */
    public void setDragEnabled(boolean enabled) { }
    /**
     * This stub ignores the argument. In MPAndroidChart it turns pinch and double-tap scaling of
     * both axes on or off.
     */
    public void setScaleEnabled(boolean enabled) { }

    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setBorderColor(int color) { mBorderColor = color; }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
            getXAxis().calculate(mData.getXMin(), mData.getXMax());
            // Both y axes take the range of the whole data. In MPAndroidChart each axis takes only
            // the data sets that depend on it.
            mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
            mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        }
        // The stub redraws here. In MPAndroidChart notifyDataSetChanged only recomputes, and the
        // caller must call invalidate() itself.
        invalidate();
    }

    /** Room in pixels kept between the content edges and the data. */
    protected float dataInset() { return 0f; }

    /** Draws the data sets, clipped to mContent. */
    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        XAxis axis = getXAxis();
        float fraction = (x - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum());
        return mDataRect.left + fraction * mDataRect.width();
    }

    protected float py(float y) { return py(mAxisLeft, y); }

    private float py(YAxis axis, float y) {
        float fraction = (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum());
        return mDataRect.bottom - fraction * mDataRect.height();
    }

    /** Pixels per x unit. */
    protected float pixelsPerX() {
        return mDataRect.width() / (getXAxis().getAxisMaximum() - getXAxis().getAxisMinimum());
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // A tap anywhere inside the content picks the entry nearest in straight-line pixels, at
        // any distance. MPAndroidChart first narrows to the entries closest in x and ignores any
        // that lie beyond its maximum highlight distance.
        if (!mContent.contains(x, y)) return null;
        Highlight best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            for (Entry e : dataSet(i).getValues()) {
                double distance = Math.hypot(px(e.getX()) - x, py(e.getY()) - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    /** The entry nearest to the highlight's x; on equal x, the one nearest to its y. */
    @Override
    protected Entry entryFor(Highlight h) {
        if (mData == null || mData.getDataSetByIndex(h.getDataSetIndex()) == null) return null;
        Entry best = null;
        for (Entry e : dataSet(h.getDataSetIndex()).getValues()) {
            float dx = best == null ? 0f : Math.abs(e.getX() - h.getX()) - Math.abs(best.getX() - h.getX());
            if (best == null || dx < 0 || (dx == 0 && !Float.isNaN(h.getY())
                    && Math.abs(e.getY() - h.getY()) < Math.abs(best.getY() - h.getY()))) {
                best = e;
            }
        }
        return best;
    }

    @Override
    protected void calculateOffsets() {
        super.calculateOffsets();
        mTextPaint.setTextSize(dp(10));
        float labelHeight = mTextPaint.getFontSpacing();
        if (showsLabels(mAxisLeft)) mContent.left += maxLabelWidth(mAxisLeft) + dp(6);
        if (showsLabels(mAxisRight)) mContent.right -= maxLabelWidth(mAxisRight) + dp(6);
        if (showsLabels(getXAxis())) mContent.bottom -= labelHeight + dp(4);
        mContent.top += labelHeight / 2f;
        mDataRect.set(mContent);
        mDataRect.inset(dataInset(), dataInset());
    }

    private static boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float maxLabelWidth(YAxis axis) {
        float width = 0f;
        for (float v : labelValues(axis, axis.getAxisMinimum(), axis.getAxisMaximum(), 6)) {
            width = Math.max(width, mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return width;
    }

    /** About count round values between min and max, at least the axis granularity apart. */
    private static float[] labelValues(AxisBase axis, float min, float max, int count) {
        double range = max - min;
        if (!(range > 0) || count < 2) return new float[0];
        double raw = range / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double ratio = raw / magnitude;
        double step = (ratio > 5 ? 10 : ratio > 2 ? 5 : ratio > 1 ? 2 : 1) * magnitude;
        step = Math.max(step, axis.getGranularity());
        double first = Math.ceil(min / step) * step;
        int n = (int) Math.min(50, Math.floor((max - first) / step) + 1);
        float[] values = new float[Math.max(n, 0)];
        for (int i = 0; i < values.length; i++) values[i] = (float) (first + i * step);
        return values;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        if (mDrawGridBackground) {
            mFillPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mFillPaint);
        }
        mTextPaint.setTextSize(dp(10));
        mLinePaint.setStrokeWidth(dp(1));
        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);

        int saved = canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        drawHighlights(canvas, false);
        canvas.restoreToCount(saved);

        if (mDrawBorders) {
            mLinePaint.setColor(mBorderColor);
            canvas.drawRect(mContent, mLinePaint);
        }
        if (mMarker != null && mDrawMarkers) drawHighlights(canvas, true);
    }

    private void drawXAxis(Canvas canvas) {
        XAxis axis = getXAxis();
        if (!axis.isEnabled()) return;
        // as many labels as fit side by side, judging by the label of the axis maximum
        String widest = axis.getValueFormatter().getFormattedValue(axis.getAxisMaximum(), axis);
        int count = Math.max(2, (int) (mContent.width() / (mTextPaint.measureText(widest) + dp(16))));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(axis.getTextColor());
        for (float v : labelValues(axis, axis.getAxisMinimum(), axis.getAxisMaximum(), count)) {
            float x = px(v);
            if (axis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(Color.LTGRAY);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                String label = axis.getValueFormatter().getFormattedValue(v, axis);
                canvas.drawText(label, x, mContent.bottom + dp(2) + mTextPaint.getTextSize(), mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(Color.GRAY);
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mLinePaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        int count = Math.max(2, (int) (mContent.height() / dp(40)));
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        mTextPaint.setColor(axis.getTextColor());
        float labelX = left ? mContent.left - dp(3) : mContent.right + dp(3);
        for (float v : labelValues(axis, axis.getAxisMinimum(), axis.getAxisMaximum(), count)) {
            float y = py(axis, v);
            if (axis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(Color.LTGRAY);
                canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                String label = axis.getValueFormatter().getFormattedValue(v, axis);
                canvas.drawText(label, labelX, y + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(Color.GRAY);
            float x = left ? mContent.left : mContent.right;
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
        }
    }

    /** Draws crossing lines through each highlighted value, or its marker. */
    private void drawHighlights(Canvas canvas, boolean markers) {
        if (mHighlights == null) return;
        mLinePaint.setColor(HIGHLIGHT_COLOR);
        for (Highlight h : mHighlights) {
            Entry e = entryFor(h);
            if (e == null) continue;
            float x = px(e.getX()), y = py(e.getY());
            if (markers) {
                mMarker.refreshContent(e, h);
                mMarker.draw(canvas, x, y);
            } else {
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
                canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
            }
        }
    }
}
