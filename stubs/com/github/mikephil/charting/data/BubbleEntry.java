// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** A bubble at (x, y) whose area follows size; an optional icon is drawn at its centre. */
public class BubbleEntry extends Entry {
    private final float mSize;
    private final Drawable mIcon;

    public BubbleEntry(float x, float y, float size) { this(x, y, size, null); }

    public BubbleEntry(float x, float y, float size, Drawable icon) {
        super(x, y);
        mSize = size;
        mIcon = icon;
    }

    public float getSize() { return mSize; }
    public Drawable getIcon() { return mIcon; }
}
