package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread

/**
 * Stores what a login or register reply carries (the account, the API and Firehose credentials and
 * the global KPI settings) off the main thread, then runs callback on the main thread.
 */
internal fun syncAllAsync(sdkConfiguration: SdkConfiguration, context: Context, callback: () -> Unit) {
    context.doAsync {
        val repositoryProvider = context.repositoryProvider()
        repositoryProvider.getSdkAccountHolder().setSdkAccount(sdkConfiguration.sdkAccount)
        repositoryProvider.getDeviceRepository2().setSdkAuth(sdkConfiguration.auth)
        repositoryProvider.getKpiGlobalSettings().setKpiGlobalSettings(sdkConfiguration.sdkGlobalKpiSettings)
        uiThread { callback() }
    }
}
