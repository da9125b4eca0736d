// Stand-in for the unserved library com.github.anastr.speedviewlib (components.indicators.Indicator),
// written from this project's callers only. It is not the upstream code.
package com.github.anastr.speedviewlib.components.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.github.anastr.speedviewlib.Speedometer

/**
 * The needle of a [Speedometer]. A subclass draws it pointing straight up (12 o'clock) in the
 * gauge's coordinates; the gauge rotates the canvas around its centre to the current speed before
 * calling [draw]. [updateIndicator] is called once the indicator is attached to a gauge, after the
 * gauge's size or sections change, and after [width] or [color] change on an attached indicator.
 */
abstract class Indicator<I : Indicator<I>>(context: Context) {

    private val density = context.resources.displayMetrics.density

    protected val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** The gauge this indicator is attached to, or null. */
    protected var speedometer: Speedometer? = null
        private set

    var width: Float = dpTOpx(12f)
        set(value) {
            field = value
            if (speedometer != null) updateIndicator()
        }

    var color: Int = 0xFF2196F3.toInt()
        set(value) {
            field = value
            indicatorPaint.color = value
            if (speedometer != null) updateIndicator()
        }

    init {
        indicatorPaint.color = color
    }

    /** Horizontal centre of the gauge, in its coordinates (0 when detached). */
    val centerX: Float
        get() = (speedometer?.width ?: 0) / 2f

    /** Top of the indicator when pointing up; by default the gauge's padding. */
    open fun getTop(): Float = speedometer?.getPadding() ?: 0f

    /** Bottom of the indicator when pointing up; by default the gauge's centre. */
    open fun getBottom(): Float = speedometer?.let { minOf(it.width, it.height) / 2f } ?: 0f

    abstract fun draw(canvas: Canvas)

    abstract fun updateIndicator()

    protected abstract fun setWithEffects(withEffects: Boolean)

    fun dpTOpx(value: Float): Float = value * density

    internal fun attachTo(gauge: Speedometer?) {
        speedometer = gauge
        if (gauge != null) {
            setWithEffects(true)
            updateIndicator()
        }
    }
}
