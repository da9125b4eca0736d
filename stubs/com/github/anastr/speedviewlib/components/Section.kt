// Stand-in for the unserved library com.github.anastr.speedviewlib (components.Section), written from
// this project's callers only. It is not the upstream code.
package com.github.anastr.speedviewlib.components

import com.github.anastr.speedviewlib.Gauge

/**
 * A coloured part of the gauge's arc, from [startOffset] to [endOffset] (fractions 0..1 of the
 * speed range). [width] is the arc's thickness and [padding] its inset from the outer edge, both
 * in pixels. Changing them redraws the gauge.
 */
class Section(
    val startOffset: Float,
    internal val endOffset: Float,
    internal val color: Int,
    width: Float,
    internal val style: Style
) {
    init {
        require(startOffset in 0f..1f && endOffset in startOffset..1f) {
            "offsets must satisfy 0 <= startOffset <= endOffset <= 1"
        }
    }

    /** Position of this section in its gauge's [Gauge.sections]; -1 until it is added. */
    var index: Int = -1
        internal set

    var width: Float = width
        set(value) {
            field = value
            gauge?.onSectionsChanged()
        }

    var padding: Float = 0f
        set(value) {
            field = value
            gauge?.onSectionsChanged()
        }

    internal var gauge: Gauge? = null
}
