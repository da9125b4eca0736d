/*
 * Reads two service flags from preferences and caches each one after its first read, so this
 * instance does not see later preference changes.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class SdkServicePreferences(context: Context) : StatusFlags {

    /**
     * The preference storage is created on the first flag read, not at construction.
     */
    private val preferencesLazy = lazy {
        PreferenceDataSourceFactory.createDataSource(context)
    }

    private val preferences: PreferenceStorage
        get() = preferencesLazy.value

    companion object {
        const val ServiceVisibilityKey = "ModifySdkServiceVisibility"
        const val ServiceChannelKey = "ModifySdkServiceChannel"
    }


    private var modifyServiceVisibilityCache: Boolean? = null
    /**
     * Defaults to true when ServiceVisibilityKey is unset, while isValid below defaults to false
     * for ServiceChannelKey.
     */
    override val isActive: Boolean
        get() = (modifyServiceVisibilityCache ?:
            preferences.getBooleanPreference(ServiceVisibilityKey, true)
                .also { modifyServiceVisibilityCache = it })

    private var modifyServiceChannelCache: Boolean? = null
    override val isValid: Boolean
        get() =  (modifyServiceChannelCache ?:
            preferences.getBooleanPreference(ServiceChannelKey, false)
                .also { modifyServiceChannelCache = it })
}
