/*
 * Base type for each permission the library handles. It holds a manifest string, a style resource,
 * a required flag and an ordering value, and it can resolve its style into a TabStyle for display.
 * The companion's request starts PermissionGranterActivity with a permission list and an optional
 * callback that takes a granted flag.
 */
package com.zalrobex.permissions.model

import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.annotation.StyleRes
import com.zalrobex.permissions.R
import com.zalrobex.permissions.view.PermissionGranterActivity

abstract class SdkPermission(
    val value: String,
    @StyleRes private val styleId: Int,
    var required: Boolean,
    internal val orderPriority: Int
) {

    abstract fun isGranted(context: Context): Boolean

    internal fun getStyle(context: Context): TabStyle {
        // Reads the Tab attributes straight from this style resource. Missing colors fall back to
        // black, and a missing icon falls back to ic_done.
        val typedArray = context.obtainStyledAttributes(styleId, R.styleable.Tab)

        val backgroundColor =
            typedArray.getColor(R.styleable.Tab_iconBackgroundColor, Color.BLACK)

        val iconColor =
            typedArray.getColor(R.styleable.Tab_iconColor, Color.BLACK)

        val iconResourceId = typedArray.getResourceId(
            R.styleable.Tab_iconImage,
            R.drawable.ic_done
        )

        val title = typedArray.getText(R.styleable.Tab_title).toString()
        val description = typedArray.getText(R.styleable.Tab_description).toString()

        // Every value has been copied into a local before recycling, so the returned TabStyle does
        // not depend on the TypedArray.
        typedArray.recycle()

        return TabStyle(
            iconResourceId,
            backgroundColor,
            iconColor,
            title,
            description
        )
    }

    companion object {
        /**
         * With no list given, the default asks for phone state, activity recognition, both
         * locations and usage stats. A mutable list is used so apply can append to it.
         */
        fun request(
            context: Context,
            permissions: List<SdkPermission> = mutableListOf<SdkPermission>(
                BasicPermission.READ_PHONE_STATE,
                BasicPermission.ACTIVITY_RECOGNITION,
                BasicPermission.ACCESS_FINE_LOCATION,
                BasicPermission.ACCESS_COARSE_LOCATION,
                SpecialPermission.USAGE_STATS
            ).apply {
                // If device is between Oreo to Oreo MR1 (Sdk between 26..27),
                // add notification listener service permission
                if (Build.VERSION.SDK_INT in arrayOf(26,27)) {
                    add(SpecialPermission.NOTIFICATION)
                }
            },
            listener: ((granted: Boolean) -> Unit)? = null
        ) {
            PermissionGranterActivity.open(context, permissions, listener)
        }
    }
}
