/*
 * Creates one EventHub on first request and returns that same instance on later calls.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal object SdkRepositoryProvider4 {
    private var cachedRepository: EventHub? = null

    fun getRepository(context: Context): EventHub {
        // The application context is passed, so the cached hub does not hold the caller's own
        // context.
        return (cachedRepository ?: EventHubImpl(context.applicationContext).also { cachedRepository = it })
    }
}
