/*
 * Lazily creates one ContextKpiSourceProvider from the first context passed and returns it on
 * later calls, ignoring their context.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal object SdkRepositoryProvider2 {

    private var cachedDataSource: KpiSourceProvider? = null

    fun getDataSource(context: Context): KpiSourceProvider {
        return cachedDataSource ?: ContextKpiSourceProvider(context).also {
            cachedDataSource = it
        }
    }
}
