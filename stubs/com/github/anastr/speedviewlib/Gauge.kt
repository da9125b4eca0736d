// Stand-in for the unserved library com.github.anastr.speedviewlib (Gauge), written from this
// project's callers only. It is not the upstream code.
package com.github.anastr.speedviewlib

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.github.anastr.speedviewlib.components.Section
import java.util.Locale
import kotlin.random.Random

/**
 * A view showing a speed between [minSpeed] and [maxSpeed], split into coloured [sections].
 * Use it from the main thread.
 */
abstract class Gauge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val sectionList = ArrayList<Section>()

    /** The sections in the order they were added; a section's `index` is its place here. */
    val sections: List<Section>
        get() = sectionList

    var minSpeed: Float = 0f
        private set
    var maxSpeed: Float = 100f
        private set

    /** The speed last given to [setSpeedAt], kept inside the range; it picks [currentSection]. */
    private var targetSpeed = 0f

    /** The speed the needle shows now: [targetSpeed] plus the tremble. */
    internal var currentSpeed = 0f
        private set

    /** The section holding the speed set by [setSpeedAt] (the tremble does not change it). */
    var currentSection: Section? = null
        private set

    /**
     * Called with (newSection, previousSection) each time [currentSection] changes, from
     * [setSpeedAt], [setMinMaxSpeed], [addSections] or [clearSections]. Either may be null.
     */
    var onSectionChangeListener: ((Section?, Section?) -> Unit)? = null

    /** While true the needle wanders up to [trembleDegree] (in speed units) around the speed. */
    var withTremble: Boolean = false
        set(value) {
            field = value
            stopTremble()
            if (value) post(trembleStep)
        }
    var trembleDegree: Float = 4f
    /** Milliseconds of each tremble move. */
    var trembleDuration: Int = 1000

    private val speedTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }
    private val unitTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    var speedTextColor: Int = Color.BLACK
        set(value) {
            field = value
            invalidate()
        }
    var unitTextColor: Int = Color.GRAY
        set(value) {
            field = value
            invalidate()
        }
    var speedTextTypeface: Typeface? = Typeface.DEFAULT_BOLD
        set(value) {
            field = value
            speedTextPaint.typeface = value
            invalidate()
        }

    private var trembleAnimator: ValueAnimator? = null
    private val trembleStep = Runnable { trembleOnce() }

    fun dpTOpx(value: Float): Float = value * context.resources.displayMetrics.density

    /** The largest of the view's four paddings, in pixels. */
    fun getPadding(): Float = maxOf(maxOf(paddingLeft, paddingTop), maxOf(paddingRight, paddingBottom)).toFloat()

    /** Moves the needle to [speed] at once (kept inside the range). */
    fun setSpeedAt(speed: Float) {
        targetSpeed = speed.coerceIn(minSpeed, maxSpeed)
        trembleAnimator?.cancel()
        currentSpeed = targetSpeed
        updateSection()
        invalidate()
    }

    fun setMinMaxSpeed(minSpeed: Float, maxSpeed: Float) {
        require(minSpeed < maxSpeed) { "minSpeed must be smaller than maxSpeed" }
        this.minSpeed = minSpeed
        this.maxSpeed = maxSpeed
        setSpeedAt(targetSpeed)
    }

    fun addSections(vararg sections: Section) {
        for (section in sections) {
            require(section.gauge == null) { "a section belongs to one gauge only" }
            section.gauge = this
            section.index = sectionList.size
            sectionList.add(section)
        }
        updateSection()
        onSectionsChanged()
    }

    fun clearSections() {
        for (section in sectionList) {
            section.gauge = null
            section.index = -1
        }
        sectionList.clear()
        updateSection()
        onSectionsChanged()
    }

    /** Fraction 0..1 of the range that [speed] stands at. */
    internal fun offsetOf(speed: Float): Float = (speed - minSpeed) / (maxSpeed - minSpeed)

    internal open fun onSectionsChanged() {
        invalidate()
    }

    /** Draws the speed and, below it, the unit, centred on ([centerX], [centerY]). */
    internal fun drawSpeedText(canvas: Canvas, centerX: Float, centerY: Float, textSize: Float) {
        speedTextPaint.textSize = textSize
        speedTextPaint.color = speedTextColor
        unitTextPaint.textSize = textSize / 2f
        unitTextPaint.color = unitTextColor
        canvas.drawText(String.format(Locale.getDefault(), "%.0f", targetSpeed), centerX, centerY + textSize / 3f, speedTextPaint)
        canvas.drawText(UNIT, centerX, centerY + textSize, unitTextPaint)
    }

    private fun updateSection() {
        val offset = offsetOf(targetSpeed)
        val section = sectionList.firstOrNull {
            offset >= it.startOffset && (offset < it.endOffset || it.endOffset >= 1f)
        }
        if (section !== currentSection) {
            val previous = currentSection
            currentSection = section
            onSectionChangeListener?.invoke(section, previous)
        }
    }

    private fun trembleOnce() {
        if (!withTremble) return
        val to = (targetSpeed + (Random.nextFloat() * 2f - 1f) * trembleDegree).coerceIn(minSpeed, maxSpeed)
        trembleAnimator = ValueAnimator.ofFloat(currentSpeed, to).apply {
            duration = trembleDuration.toLong()
            addUpdateListener {
                currentSpeed = it.animatedValue as Float
                invalidate()
            }
            start()
        }
        postDelayed(trembleStep, trembleDuration.toLong())
    }

    private fun stopTremble() {
        removeCallbacks(trembleStep)
        trembleAnimator?.cancel()
        trembleAnimator = null
        currentSpeed = targetSpeed
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (withTremble) {
            removeCallbacks(trembleStep)
            post(trembleStep)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(trembleStep)
        trembleAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    private companion object {
        /** The unit shown under the speed: this project's only gauge shows a signal in dBm. */
        const val UNIT = "dBm"
    }
}
