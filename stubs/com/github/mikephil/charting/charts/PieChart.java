// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import java.util.List;

/**
 * Draws the slices of the first data set clockwise from rotationAngle, then the translucent
 * circle, the hole, the labels and the centre text. Radii are percentages of the pie radius.
 * A highlight's x is the index of its slice.
 */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadius = 55f;
    private float mHoleRadius = 50f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private boolean mDrawEntryLabels = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private final TextPaint mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Shows slice values as percentages of the total. */
    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
    public boolean isDrawHoleEnabled() { return mDrawHole; }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public void setHoleColor(int color) { mHoleColor = color; }
    public void setTransparentCircleColor(int color) { mTransparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { mTransparentCircleAlpha = alpha; }
    public float getTransparentCircleRadius() { return mTransparentCircleRadius; }
    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadius = percent; }
    public float getHoleRadius() { return mHoleRadius; }
    public void setHoleRadius(float percent) { mHoleRadius = percent; }
    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }
    public CharSequence getCenterText() { return mCenterText; }

    public void setCenterText(CharSequence text) {
        mCenterText = text != null ? text : "";
        invalidate();
    }

    public void setCenterTextColor(int color) { mCenterTextColor = color; }

    /** In dp. */
    public void setCenterTextSize(float size) { mCenterTextSize = size; }
    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public float getRotationAngle() { return mRotationAngle; }
    public void setRotationAngle(float angle) { mRotationAngle = angle; }

    /** Kept for the callers, which all turn it off; this stand-in does not rotate by touch. */
    public boolean isRotationEnabled() { return mRotationEnabled; }
    public void setRotationEnabled(boolean enabled) { mRotationEnabled = enabled; }
    private PieDataSet set() { return mData.getDataSetByIndex(0); }

    private float total() {
        float total = 0f;
        for (PieEntry e : set().getValues()) total += Math.abs(e.getY());
        return total;
    }

    private float radius() {
        return Math.min(mContent.width(), mContent.height()) / 2f - dp(set().getSelectionShift());
    }

    @Override
    protected Entry entryFor(Highlight h) {
        if (mData == null || h.getDataSetIndex() != 0 || mData.getDataSetCount() == 0) return null;
        List<PieEntry> values = set().getValues();
        int index = (int) h.getX();
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float r = radius(), total = total();
        double distance = Math.hypot(x - mContent.centerX(), y - mContent.centerY());
        if (r <= 0f || total <= 0f || distance > r || (mDrawHole && distance < r * mHoleRadius / 100f)) return null;
        double angle = Math.toDegrees(Math.atan2(y - mContent.centerY(), x - mContent.centerX()));
        angle = ((angle - mRotationAngle) % 360 + 360) % 360;
        List<PieEntry> values = set().getValues();
        float start = 0f;
        for (int i = 0; i < values.size(); i++) {
            start += Math.abs(values.get(i).getY()) / total * 360f * mPhaseY;
            if (angle < start) return new Highlight(i, values.get(i).getY(), 0);
        }
        return null;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = set();
        List<PieEntry> values = set.getValues();
        float r = radius(), total = total();
        if (r <= 0f) return;
        float cx = mContent.centerX(), cy = mContent.centerY();
        float shift = dp(set.getSelectionShift());
        Entry selected = mHighlights != null ? entryFor(mHighlights[0]) : null;
        Paint paint = getRenderer().getPaintRender();
        paint.setStyle(Paint.Style.FILL);
        RectF oval = new RectF();

        float[] middles = new float[values.size()];
        float angle = mRotationAngle;
        for (int i = 0; i < values.size(); i++) {
            float sweep = total > 0f ? Math.abs(values.get(i).getY()) / total * 360f * mPhaseY : 0f;
            middles[i] = angle + sweep / 2f;
            float gap = set.getSliceSpace() > 0f ? (float) Math.toDegrees(dp(set.getSliceSpace()) / r) : 0f;
            if (sweep > gap) {
                double middle = Math.toRadians(middles[i]);
                float offset = values.get(i) == selected ? shift : 0f;
                float ox = cx + (float) Math.cos(middle) * offset, oy = cy + (float) Math.sin(middle) * offset;
                oval.set(ox - r, oy - r, ox + r, oy + r);
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, paint);
            }
            angle += sweep;
        }

        float holeRadius = mDrawHole ? r * mHoleRadius / 100f : 0f;
        if (mDrawHole) {
            if (mTransparentCircleRadius > mHoleRadius) {
                mFillPaint.setColor(mTransparentCircleColor);
                mFillPaint.setAlpha(mTransparentCircleAlpha);
                canvas.drawCircle(cx, cy, r * mTransparentCircleRadius / 100f, mFillPaint);
            }
            mFillPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, holeRadius, mFillPaint);
        }

        float labelRadius = mDrawHole ? (r + holeRadius) / 2f : r * 0.7f;
        for (int i = 0; i < values.size(); i++) {
            PieEntry e = values.get(i);
            if (e.getY() == 0f) continue;
            float lx = cx + (float) Math.cos(Math.toRadians(middles[i])) * labelRadius;
            float ly = cy + (float) Math.sin(Math.toRadians(middles[i])) * labelRadius;
            boolean drawLabel = mDrawEntryLabels && e.getLabel() != null;
            if (drawLabel) {
                // The entry label size and colour are fixed here, whereas the library lets
                // setEntryLabelTextSize and setEntryLabelColor change them.
                mTextPaint.setTextSize(dp(10));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                mTextPaint.setColor(Color.WHITE);
                canvas.drawText(e.getLabel(), lx, ly, mTextPaint);
            }
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues && total > 0f ? Math.abs(e.getY()) / total * 100f : e.getY();
                float y = drawLabel ? ly + dp(set.getValueTextSize()) + dp(2) : ly + dp(set.getValueTextSize()) / 3f;
                drawValueText(canvas, set, value, lx, y);
            }
        }

        if (mDrawCenterText && mCenterText.length() > 0) {
            int width = (int) Math.max(1f, (mDrawHole ? holeRadius : r) * 2f * 0.8f);
            mCenterTextPaint.setColor(mCenterTextColor);
            mCenterTextPaint.setTextSize(dp(mCenterTextSize));
            StaticLayout layout = centerLayout(width);
            int saved = canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }

    // minSdk is 21 and StaticLayout.Builder needs 23
    @SuppressWarnings("deprecation")
    private StaticLayout centerLayout(int width) {
        return new StaticLayout(mCenterText, mCenterTextPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    /** One legend item per slice. */
    @Override
    protected void drawLegend(Canvas canvas) {
        float x = mContent.left;
        List<PieEntry> values = set().getValues();
        for (int i = 0; i < values.size(); i++) {
            x = drawLegendItem(canvas, x, set().getColor(i), values.get(i).getLabel(), 8f, 0f);
        }
    }
}
