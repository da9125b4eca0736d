// Stand-in for the unserved library com.github.anastr.speedviewlib (SpeedView), written from this
// project's callers only. It is not the upstream code.
package com.github.anastr.speedviewlib

import android.content.Context
import android.util.AttributeSet

/**
 * The arc gauge of [Speedometer], usable from code or from a layout (no custom attributes are
 * read). See [Gauge.onSectionChangeListener] for the listener's argument order.
 */
open class SpeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Speedometer(context, attrs, defStyleAttr)
