/*
 * Treats market share consent as a stored boolean flag, not an OS grant. isGranted reads the flag,
 * which is false until grantPermission writes true, and the settings path points at the usage
 * access screen.
 */
package com.zalrobex.sdk.core.permissions.model

import android.content.Context
import android.provider.Settings
import com.zalrobex.weplansdk.PreferenceDataSourceFactory
import com.zalrobex.weplansdk.PreferenceStorage

class MarketSharePermission(context: Context): PermissionChecker {

    /**
     * Storage is created on first use, so constructing this class does not touch preferences.
     */
    private val preferencesManager: PreferenceStorage by lazy {
        PreferenceDataSourceFactory.createDataSource(context)
    }

    override fun getPermissionActivityPath(): String {
        return Settings.ACTION_USAGE_ACCESS_SETTINGS
    }

    override fun isAvailable(): Boolean {
        return true
    }

    override fun isGranted(): Boolean {
        return preferencesManager.getBooleanPreference(MARKET_SHARE_PERMISSION_KEY, false)
    }

    fun grantPermission() {
        preferencesManager.saveBooleanPreference(MARKET_SHARE_PERMISSION_KEY, true)
    }

    companion object {
        const val MARKET_SHARE_PERMISSION_KEY = "market_share_permission"
    }

}
