/*
 * Caches one DependencyContainer, built from the first Context passed in, and returns it as the
 * PolicySet on every later call.
 */
package com.zalrobex.weplansdk

import android.content.Context

object SdkStorageProvider {

    private var cachedStorage: PolicySet? = null

    fun getStorage(context: Context): PolicySet {
        return cachedStorage ?: DependencyContainer(context).apply {
            cachedStorage = this
        }
    }
}
