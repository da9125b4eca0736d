/*
 * Extends the global throughput stat with an optional drawable icon for showing it in views.
 */
package com.zalrobex.sdk.stats.view.throughput.global

import android.graphics.drawable.Drawable

import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat

interface GlobalThroughputViewStat : GlobalThroughputStat {
    fun getIcon(): Drawable?
}
