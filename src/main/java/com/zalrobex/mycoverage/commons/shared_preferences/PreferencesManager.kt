/*
 * Declares paired read and write operations for persisted app state: timestamps in milliseconds, a
 * permission-requested flag, required and last app versions, and the time of the last version
 * check.
 */
package com.zalrobex.mycoverage.commons.shared_preferences

interface PreferencesManager {
    fun getFirstUseInMillis(): Long
    fun saveFirstUse(firstUseInMillis: Long)

    fun getSdkFirstInitInMillis(): Long
    fun saveSdkFirstInit(firstSdkInitInMillis: Long)

    fun getSdkDataInMillis(): Long
    fun saveSdkData(sdkDataInMillis: Long)

    fun appUsagePermissionHasBeenRequested(): Boolean
    fun setAppUsagePermissionAsRequested()

    fun getAppVersionRequired(): Int
    fun setAppVersionRequired(version: Int)

    fun getAppLastVersion(): Int
    fun setAppLastVersion(version: Int)

    fun getLastNewVersionCheckDate(): Long
    fun setLastNewVersionCheckDate(dateInMillis: Long)
}
