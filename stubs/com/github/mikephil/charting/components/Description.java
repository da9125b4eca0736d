// Stand-in for MPAndroidChart (v3.1.0 API), which no reachable registry serves; written from this project's callers.
package com.github.mikephil.charting.components;

/** The chart description. It has no text here, so nothing is drawn for it. */
public class Description extends ComponentBase {
}
