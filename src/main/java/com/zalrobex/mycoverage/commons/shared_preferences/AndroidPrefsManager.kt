/*
 * Persists app-state values in the private SharedPreferences file "MyCoverage": first-use and SDK
 * timestamps, a permission-requested flag, two app version numbers and a version-check time. Each
 * getter reads one key from Key and falls back to DefaultValue (-1) or false when nothing was
 * stored, so callers must treat -1 as "not recorded yet". Each setter writes through
 * edit().apply(), which updates the in-memory values at once and writes to disk in the background.
 * UserInfoPreferencesRepository opens the same file name, so the keys of both classes share one
 * store.
 */
package com.zalrobex.mycoverage.commons.shared_preferences

import android.content.Context
import android.content.SharedPreferences

@Suppress("unused")
/* It uses Context to access Android preferences */
class AndroidPrefsManager(context: Context) : PreferencesManager {

    private val PREFS_FILE = "MyCoverage"
    /**
     * Opened eagerly when the object is built, so the given Context must already be usable at
     * construction time.
     */
    private val preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)


    override fun getFirstUseInMillis(): Long {
        return preferences.getLong(
            Key.FIRST_USE,
            DefaultValue.UNKNOWN_LONG_VALUE
        )
    }

    override fun saveFirstUse(firstUseInMillis: Long) {
        preferences.edit().putLong(Key.FIRST_USE, firstUseInMillis).apply()
    }

    override fun getSdkFirstInitInMillis(): Long {
        return preferences.getLong(
            Key.FIRST_SDK_INIT,
            DefaultValue.UNKNOWN_LONG_VALUE
        )
    }

    override fun saveSdkFirstInit(firstSdkInitInMillis: Long) {
        preferences.edit().putLong(Key.FIRST_SDK_INIT, firstSdkInitInMillis).apply()
    }

    override fun getSdkDataInMillis(): Long {
        return preferences.getLong(Key.SDK_DATA, DefaultValue.UNKNOWN_LONG_VALUE)
    }

    override fun saveSdkData(sdkDataInMillis: Long) {
        preferences.edit().putLong(Key.SDK_DATA, sdkDataInMillis).apply()
    }

    /**
     * Stays false until setAppUsagePermissionAsRequested runs; this class offers no way to set it
     * back to false.
     */
    override fun appUsagePermissionHasBeenRequested(): Boolean {
        return preferences.getBoolean(Key.APP_USAGE_PERMISSION_REQUESTED, false)
    }

    override fun setAppUsagePermissionAsRequested() {
        preferences.edit().putBoolean(Key.APP_USAGE_PERMISSION_REQUESTED, true).apply()
    }

    override fun getAppVersionRequired(): Int {
        return preferences.getInt(Key.APP_VERSION_REQUIRED, DefaultValue.UNKNOWN_INT_VALUE)
    }

    override fun setAppVersionRequired(version: Int) {
        preferences.edit().putInt(Key.APP_VERSION_REQUIRED, version).apply()
    }

    override fun getAppLastVersion(): Int {
        return preferences.getInt(Key.APP_LAST_VERSION, DefaultValue.UNKNOWN_INT_VALUE)
    }

    override fun setAppLastVersion(version: Int) {
        preferences.edit().putInt(Key.APP_LAST_VERSION, version).apply()
    }

    override fun getLastNewVersionCheckDate(): Long {
        return preferences.getLong(Key.LAST_APP_VERSION_CHECK_DATE, DefaultValue.UNKNOWN_LONG_VALUE)
    }

    override fun setLastNewVersionCheckDate(dateInMillis: Long) {
        preferences.edit().putLong(Key.LAST_APP_VERSION_CHECK_DATE, dateInMillis).apply()
    }


    /**
     * Stored key names; renaming one leaves values already saved under the old name unreadable.
     */
    object Key {
        const val FIRST_USE = "first_use"
        const val FIRST_SDK_INIT = "first_sdk_init"
        const val SDK_DATA = "sdk_data"
        const val APP_USAGE_PERMISSION_REQUESTED = "app_usage_permission_requested"
        const val APP_VERSION_REQUIRED = "app_version_required"
        const val APP_LAST_VERSION = "app_last_version"
        const val LAST_APP_VERSION_CHECK_DATE = "last_version_check_date"
    }

    /**
     * A stored value of exactly -1 cannot be told apart from a missing one.
     */
    object DefaultValue {
        const val UNKNOWN_LONG_VALUE = -1L
        const val UNKNOWN_INT_VALUE = -1
    }
}
