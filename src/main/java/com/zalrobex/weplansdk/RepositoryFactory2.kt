/*
 * Hands out one SdkNotification for the whole process. On Oreo or newer it is a
 * CoverageNotificationController, otherwise the CoverageNotification object, and it is cached
 * after the first call.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

object RepositoryFactory2 {

    private var cachedRepository: SdkNotification? = null

    fun getRepository(context: Context): SdkNotification {
        // Once a value is cached, the context argument is ignored. The application context is the
        // one passed to the controller.
        val repository = cachedRepository ?: if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            CoverageNotificationController(context.applicationContext)
        } else {
            CoverageNotification
        }

        return repository.also {
            cachedRepository = it
        }
    }

}
