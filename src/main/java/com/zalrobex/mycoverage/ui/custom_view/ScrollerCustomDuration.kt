/*
 * Scroller that stretches or shortens every scroll started through the five-argument startScroll
 * by a settable factor, so a pager's page change can run slower or faster than requested.
 */
package com.zalrobex.mycoverage.ui.custom_view

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class ScrollerCustomDuration : Scroller {

    private var scrollFactor: Double = 1.0

    constructor(context: Context) : super(context)

    constructor(context: Context, interpolator: Interpolator) : super(context, interpolator)

    constructor(context: Context, interpolator: Interpolator, flywheel: Boolean) : super(
        context,
        interpolator,
        flywheel
    )

    fun setScrollDurationFactor(scrollFactor: Double) {
        this.scrollFactor = scrollFactor
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // A factor of 1.5 turns 250 ms into 375 ms; the product is truncated to Int.
        super.startScroll(startX, startY, dx, dy, (duration * scrollFactor).toInt())
    }
}
