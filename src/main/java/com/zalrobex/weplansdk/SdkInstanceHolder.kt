/*
 * Lazily builds a ServiceContainer from the application context on the first call and caches it,
 * so later calls return the same instance whatever context they pass.
 */
package com.zalrobex.weplansdk

import android.content.Context

object SdkInstanceHolder {

    private var cachedRepository: RepositoryProvider? = null

    fun getRepository(
        context: Context,
    ): RepositoryProvider {
        var sdk = cachedRepository

        if (sdk == null) {
            sdk = null
        }

        if (sdk == null) {
            val appContext = context.applicationContext

            sdk = ServiceContainer(
                context = appContext,
            )

            cachedRepository = sdk
        }

        return sdk
    }
}
