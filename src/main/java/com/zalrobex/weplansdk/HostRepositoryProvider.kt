/*
 * Builds the sensor-pair repository on first request and returns that same instance on every later
 * call.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal object HostRepositoryProvider {

    private var cachedRepository: DualSourcePair? = null
    fun getRepository(context: Context): DualSourcePair {
        // Passes the application context so the cached object does not hold on to the caller's own
        // context.
        return cachedRepository ?: SensorPairProvider(context.applicationContext)
            .also { cachedRepository = it }
    }
}
