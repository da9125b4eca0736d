/*
 * A process-wide cache of the SDK service controller: the first get creates it through
 * SdkInstanceProvider, and later calls reuse it and ignore their Context.
 */
package com.zalrobex.sdk.core.extension

import android.content.Context
import com.zalrobex.sdk.core.service.SdkService
import com.zalrobex.weplansdk.SdkInstanceProvider
import com.zalrobex.weplansdk.ServiceController

object ServiceManagerSingleton {
    private var serviceManager: ServiceController<SdkService>? = null
    fun get(context: Context): ServiceController<SdkService> {
        return serviceManager ?: SdkInstanceProvider.getOrCreate(context).also {
            serviceManager = it
        }
    }
}
