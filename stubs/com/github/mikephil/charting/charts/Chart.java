// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;

/** The base of every chart view: data, selection by tap or by code, animation phases, legend and no-data text. */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected Highlight[] mHighlights;
    protected IMarker mMarker;
    protected boolean mDrawMarkers = true;
    /** Animation progress from 0 to 1, along x (line reveal) and along y (pie growth). */
    protected float mPhaseX = 1f, mPhaseY = 1f;
    /** The area left for the chart itself, set before each draw. */
    protected final RectF mContent = new RectF();
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Always FILL. */
    protected final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final DataRenderer mRenderer = new DataRenderer();
    private OnChartValueSelectedListener mListener;
    private boolean mHighlightPerTap = true;
    private String mNoDataText = "No chart data available.";
    private float mDragDecelerationFrictionCoef = 0.9f;
    private float[] mExtraOffsets = new float[4];
    private float mDownX, mDownY;

    public Chart(Context context) { this(context, null); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(T data) {
        mData = data;
        mHighlights = null;
        notifyDataSetChanged();
    }

    public T getData() { return mData; }

    /** Call after the data changed, to recompute ranges and redraw. */
    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
        invalidate();
    }

    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public DataRenderer getRenderer() { return mRenderer; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mListener = l; }

    public IMarker getMarker() { return mMarker; }
    public void setMarker(IMarker marker) { mMarker = marker; }
    public void setDrawMarkers(boolean enabled) { mDrawMarkers = enabled; }
    public boolean isHighlightPerTapEnabled() { return mHighlightPerTap; }
    public void setHighlightPerTapEnabled(boolean enabled) { mHighlightPerTap = enabled; }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    /** Extra room around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    /** Kept for the callers; this stand-in has no fling, so it does not use it. */
    public float getDragDecelerationFrictionCoef() { return mDragDecelerationFrictionCoef; }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    /** Selects the value nearest to x in the given data set and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        select(mData == null ? null : new Highlight(x, Float.NaN, dataSetIndex));
    }

    /** Replaces the selection without telling the listener; null clears it. */
    public void highlightValues(Highlight[] highs) {
        mHighlights = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public void animateX(int durationMillis) {
        runPhaseAnimation(durationMillis, new LinearInterpolator(), true);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        runPhaseAnimation(durationMillis, easing != null ? easing : new LinearInterpolator(), false);
    }

    private void runPhaseAnimation(int durationMillis, TimeInterpolator interpolator, boolean alongX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> {
            if (alongX) mPhaseX = (float) a.getAnimatedValue();
            else mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** The entry a highlight points at, or null. */
    protected abstract Entry entryFor(Highlight h);

    /** The highlight for a tap at (x, y) in view pixels, or null if nothing is there. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Draws the data, the chart's own parts and the selection inside mContent. */
    protected abstract void drawChart(Canvas canvas);

    protected void select(Highlight h) {
        Entry e = h == null ? null : entryFor(h);
        mHighlights = e == null ? null : new Highlight[]{h};
        if (mListener != null) {
            if (e == null) mListener.onNothingSelected();
            else mListener.onValueSelected(e, h);
        }
        invalidate();
    }

    protected boolean hasData() { return mData != null && mData.getDataSetCount() > 0; }
    protected DataSet<?> dataSet(int index) { return (DataSet<?>) mData.getDataSetByIndex(index); }
    protected float dp(float value) { return value * getResources().getDisplayMetrics().density; }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!hasData() || !mHighlightPerTap) return super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            Highlight h = getHighlightByTouchPoint(ev.getX(), ev.getY());
            // a second tap on the selected value clears the selection
            if (h != null && mHighlights != null && mHighlights[0].getDataSetIndex() == h.getDataSetIndex()
                    && entryFor(mHighlights[0]) == entryFor(h)) {
                h = null;
            }
            select(h);
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setTextSize(dp(12));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                mTextPaint.setColor(Color.GRAY);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        calculateOffsets();
        if (mContent.width() <= 0 || mContent.height() <= 0) return;
        drawChart(canvas);
        if (mLegend.isEnabled()) drawLegend(canvas);
    }

    /** Sets mContent: the view less its padding, the extra offsets and the legend. */
    protected void calculateOffsets() {
        mContent.set(getPaddingLeft() + dp(mExtraOffsets[0]), getPaddingTop() + dp(mExtraOffsets[1]),
                getWidth() - getPaddingRight() - dp(mExtraOffsets[2]),
                getHeight() - getPaddingBottom() - dp(mExtraOffsets[3]));
        if (mLegend.isEnabled()) mContent.bottom -= legendHeight();
    }

    private float legendHeight() {
        mTextPaint.setTextSize(dp(10));
        return mTextPaint.getFontSpacing() + dp(8);
    }

    /** One legend item per data set. */
    protected void drawLegend(Canvas canvas) {
        float x = mContent.left;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = dataSet(i);
            if (set instanceof LineDataSet) {
                LineDataSet line = (LineDataSet) set;
                x = drawLegendItem(canvas, x, set.getColor(), set.getLabel(), line.getFormSize(), line.getFormLineWidth());
            } else {
                x = drawLegendItem(canvas, x, set.getColor(), set.getLabel(), 8f, 0f);
            }
        }
    }

    /** Draws a form (a line if lineWidth > 0, else a square; sizes in dp) and a label; returns the next x. */
    protected float drawLegendItem(Canvas canvas, float x, int color, String label, float formSize, float lineWidth) {
        float y = getHeight() - getPaddingBottom() - legendHeight() / 2f;
        float size = dp(formSize);
        mFillPaint.setColor(color);
        if (lineWidth > 0f) {
            canvas.drawRect(x, y - dp(lineWidth) / 2f, x + size, y + dp(lineWidth) / 2f, mFillPaint);
        } else {
            canvas.drawRect(x, y - size / 2f, x + size, y + size / 2f, mFillPaint);
        }
        x += size + dp(4);
        if (label == null) return x + dp(8);
        mTextPaint.setTextSize(dp(10));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(mLegend.getTextColor());
        canvas.drawText(label, x, y + mTextPaint.getTextSize() / 3f, mTextPaint);
        return x + mTextPaint.measureText(label) + dp(12);
    }

    /** Draws one value text centred on x with its baseline at y, styled by the data set. */
    protected void drawValueText(Canvas canvas, DataSet<?> set, float value, float x, float y) {
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(set.getValueTextColor());
        canvas.drawText(set.getValueFormatter().getFormattedValue(value), x, y, mTextPaint);
    }
}
