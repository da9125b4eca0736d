/*
 * Adds the app icon to a throughput stat so list items can display it.
 */
package com.zalrobex.sdk.stats.view.throughput.app

import android.graphics.drawable.Drawable
import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStat

interface AppThroughputViewStat: AppThroughputStat {
    val icon: Drawable?
}
