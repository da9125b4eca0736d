/*
 * Draws the gauge needle as a flat-colored triangle whose apex points up, set 5dp below the inner
 * edge of the speedometer's arc. updateIndicator rebuilds the path and paint from the current
 * speedometer sizes. draw paints the cached path, and getTop and getBottom report the vertical
 * span it covers.
 */
package com.zalrobex.mycoverage.ui.coverage.current

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.Shader
import com.github.anastr.speedviewlib.components.indicators.Indicator

class OpaqueTriangleIndicator(context: Context) : Indicator<OpaqueTriangleIndicator>(context) {

    private var indicatorPath = Path()
    private var indicatorTop: Float = 0.toFloat()

    init {
        width = dpTOpx(12f)
    }

    override fun getTop(): Float {
        return indicatorTop
    }

    override fun getBottom(): Float {
        return indicatorTop + width
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.drawPath(indicatorPath, indicatorPaint)
        canvas.restore()
    }

    override fun updateIndicator() {
        indicatorPath = Path()

        // Assumes the indicator is attached to a speedometer. Example: padding of 10px, an arc
        // width of 30px and 5dp as 15px at 3x density put the apex at y = 55px.
        indicatorTop = speedometer!!.getPadding() + speedometer!!.speedometerWidth + dpTOpx(5f)

        indicatorPath.moveTo(centerX, indicatorTop)
        // The base lies width below the apex and is twice width across, so the triangle is 24dp
        // wide and 12dp tall.
        indicatorPath.lineTo(centerX - width, indicatorTop + width)
        indicatorPath.lineTo(centerX + width, indicatorTop + width)
        indicatorPath.moveTo(0f, 0f)

        // Both gradient stops use the same color, so the fill is flat.
        val gradient = LinearGradient(
            centerX, indicatorTop, centerX,
            indicatorTop + width, color, color, Shader.TileMode.CLAMP
        )
        indicatorPaint.shader = gradient
    }

    override fun setWithEffects(withEffects: Boolean) {
        // The solid blur adds a glow around the triangle and is left off in the layout editor.
        if (withEffects && !speedometer!!.isInEditMode) {
            indicatorPaint.maskFilter = BlurMaskFilter(15f, BlurMaskFilter.Blur.SOLID)
        } else {
            indicatorPaint.maskFilter = null
        }
    }

}
