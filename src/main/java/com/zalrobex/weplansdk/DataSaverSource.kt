package com.zalrobex.weplansdk

import android.content.Context
import android.net.ConnectivityManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * The data saver state (background data restriction) from ConnectivityManager. It exists from
 * Android N on; before that, and without the service, the state is unknown (null).
 */
internal class DataSaverSource(private val context: Context) : SettingsProvider2 {

    override val settings: BatteryOptimizationMode?
        get() {
            if (!OSVersionUtils.isGreaterOrEqualThanNougat()) return null
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return connectivityManager?.restrictBackgroundStatus?.let { BatteryOptimizationMode.fromAndroidValue(it) }
        }
}
