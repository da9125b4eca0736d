/*
 * Draws a horizontal bar split into coloured segments, each as wide as its layer's share of the
 * total. A constructor inflates the layout into this frame and binds the inner LinearLayout.
 * setRawData replaces its children with one coloured frame per layer, stores each layer's size in
 * the child's tag, and sizes every child from that tag against the width passed in. Widths are
 * fixed pixels, so the bar only resizes when setRawData runs again.
 */
package com.zalrobex.sdk.stats.view.utils

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.zalrobex.sdk.stats.R

import kotlin.math.max

class HorizontalStackedCustomView : FrameLayout {
    constructor(context: Context) : super(context) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.horizontal_stacked_custom_view, this, true)
        // Reading the lazy property here runs findViewById right after inflation, so the container
        // is bound before any later call.
        container
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.horizontal_stacked_custom_view, this, true)
        container
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.horizontal_stacked_custom_view, this, true)
        container
        setWillNotDraw(false)
    }

    private var containerWidth: Int = 0
    private var totalSegmentSize: Long = 0

    private val container: LinearLayout by lazy {
        findViewById(R.id.container)
    }


    fun setRawData(dataset: List<Layer>, containerWidth: Int) {
        this.containerWidth = containerWidth
        // The total divides every width; an empty list gives 0, which updateWidth raises to 1.
        totalSegmentSize = dataset.sumOf { it.segment }
        container.removeAllViewsInLayout()
        dataset.forEach {
            container.addView(
                createLayerView(it, context).apply {
                    tag = it.segment
                }
            )
        }
        repeat(container.childCount) { index ->
            val view = container.getChildAt(index)
            updateWidth(view, 0)
        }
        drawLayers()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    private fun drawLayers() {
        repeat(container.childCount) {
            val view = container.getChildAt(it)
            // The cast relies on setRawData having put each layer's Long segment in this child's
            // tag.
            val segment = view.tag as Long
            updateWidth(view, segment)
        }
    }

    private fun updateWidth(view: View, segment: Long) {
        // The percent is truncated to a whole number before scaling: segments 1, 1 and 1 over 300
        // px give 33% each, so 99 px per child and 3 px left empty.
        val currentPercent = (segment * 100) / max(1, totalSegmentSize)
        val segmentWidth = (containerWidth * currentPercent) / 100

        view.layoutParams =
            LinearLayout.LayoutParams(segmentWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
    }


    private fun createLayerView(layer: Layer, context: Context): FrameLayout {
        return FrameLayout(context).apply {
            // These params are replaced by LinearLayout params as soon as setRawData sizes the
            // child through updateWidth.
            this.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            this.setBackgroundColor(layer.color)
            setWillNotDraw(false)
        }
    }

    interface Layer {
        val segment: Long
        val color: Int
    }
}
