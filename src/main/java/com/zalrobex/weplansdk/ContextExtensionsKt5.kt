/*
 * Gives any Context a shortcut to the KpiSourceProvider that SdkRepositoryProvider2 supplies for
 * it.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal fun Context.getConfigRepository(): KpiSourceProvider {
    return SdkRepositoryProvider2.getDataSource(this)
}
