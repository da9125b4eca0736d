// Stand-in for the unserved library com.github.anastr.speedviewlib (Speedometer), written from this
// project's callers only. It is not the upstream code.
package com.github.anastr.speedviewlib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.github.anastr.speedviewlib.components.indicators.Indicator

/**
 * A gauge drawn as a 270° arc open at the bottom, from 135° (min) clockwise to 45° (max), in a
 * square of side min(width, height) at the top centre of the view, inset by [getPadding]. Each
 * section is an arc of its colour; the [indicator] is drawn rotated to the current speed; the
 * speed text sits in the middle.
 */
abstract class Speedometer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Gauge(context, attrs, defStyleAttr) {

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val arcRect = RectF()
    private var indicatorDirty = true

    var indicator: Indicator<*> = LineIndicator(context)
        set(value) {
            field.attachTo(null)
            field = value
            value.attachTo(this)
            indicatorDirty = true
            invalidate()
        }

    /** Thickness of the arc band: the widest section plus its padding on both sides. */
    val speedometerWidth: Float
        get() = sections.maxOfOrNull { it.width + 2f * it.padding } ?: dpTOpx(30f)

    init {
        indicator.attachTo(this)
    }

    override fun onSectionsChanged() {
        indicatorDirty = true
        super.onSectionsChanged()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        indicatorDirty = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        if (size <= 0f) return
        val centerX = width / 2f
        val centerY = size / 2f
        val outer = size / 2f - getPadding()
        for (section in sections) {
            val radius = outer - section.padding - section.width / 2f
            if (radius <= 0f || section.width <= 0f) continue
            arcPaint.color = section.color
            arcPaint.strokeWidth = section.width
            arcPaint.strokeCap = section.style.cap
            arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
            canvas.drawArc(arcRect, START_DEGREE + SWEEP_DEGREE * section.startOffset,
                SWEEP_DEGREE * (section.endOffset - section.startOffset), false, arcPaint)
        }
        if (indicatorDirty) {
            indicatorDirty = false
            indicator.updateIndicator()
        }
        canvas.save()
        // the indicator points up (270°): turn it to the speed's angle
        canvas.rotate(START_DEGREE + SWEEP_DEGREE * offsetOf(currentSpeed) - 270f, centerX, centerY)
        indicator.draw(canvas)
        canvas.restore()
        drawSpeedText(canvas, centerX, centerY, maxOf(dpTOpx(14f), size * 0.12f))
    }

    /** The default needle: a line from the centre up to the inner edge of the arc. */
    private class LineIndicator(context: Context) : Indicator<LineIndicator>(context) {
        private var lineTop = 0f
        private var lineBottom = 0f

        init {
            width = dpTOpx(3f)
        }

        override fun draw(canvas: Canvas) {
            canvas.drawLine(centerX, lineTop, centerX, lineBottom, indicatorPaint)
        }

        override fun updateIndicator() {
            val gauge = speedometer ?: return
            lineTop = gauge.getPadding() + gauge.speedometerWidth
            lineBottom = minOf(gauge.width, gauge.height) / 2f
            indicatorPaint.strokeWidth = width
            indicatorPaint.strokeCap = Paint.Cap.ROUND
        }

        override fun setWithEffects(withEffects: Boolean) {
        }
    }

    private companion object {
        const val START_DEGREE = 135f
        const val SWEEP_DEGREE = 270f
    }
}
