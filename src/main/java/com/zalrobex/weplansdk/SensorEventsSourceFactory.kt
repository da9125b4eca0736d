/*
 * Creates the SensorEventsSource implementation for a given context.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class SensorEventsSourceFactory {
    companion object {
        fun createProvider(context: Context) : SensorEventsSource {
            return SensorEventsSourceImpl(context)
        }
    }
}
