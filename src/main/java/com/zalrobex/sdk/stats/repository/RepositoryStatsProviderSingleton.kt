/*
 * Hands out one shared statistics provider, created on first request and cached, so later calls
 * return it whatever context they pass.
 */
package com.zalrobex.sdk.stats.repository

import android.content.Context

import com.zalrobex.sdk.stats.domain.RepositoryStatsProvider

internal object RepositoryStatsProviderSingleton {

    private var instance: RepositoryStatsProvider? = null

    fun get(context: Context): RepositoryStatsProvider {
        return instance
            ?: run {
                // The cached provider outlives its callers, so it keeps only the application
                // context.
                val applicationContext = context.applicationContext
                val newInstance = ContextRepositoryStatsProvider(applicationContext)
                instance = newInstance
                newInstance
            }
    }
}
