/*
 * Shows an inflated logo layout as a loading indicator; setting loading starts or stops the logo
 * animation and switches the whole view between VISIBLE and GONE.
 */
package com.zalrobex.sdk.stats.view.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.zalrobex.sdk.stats.R

/**
 * Loading progress view
 */
class WeplanProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy so the lookup runs on first use, after init has inflated the layout that holds this
     * ImageView.
     */
    private val logo: ImageView by lazy { findViewById<ImageView>(R.id.weplanProgressImageView) }
    /**
     * The initial true is assigned directly, without running the setter.
     */
    var loading = true
        set(value) {
            if (value)
                logo.startAnimation()
            else
                logo.stopAnimation()
            visibility = if (value) VISIBLE else GONE
        }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.weplan_progress, this, true)
    }
}
