package com.zalrobex.weplansdk

/**
 * Key-value preference store whose reads take defaults; the int read and write go through the long
 * methods, so an int shares storage with a long under the same key and toInt truncates larger
 * stored longs.
 */
interface PreferenceStorage {
    fun getBooleanPreference(key: String, defaultValue: Boolean): Boolean
    fun getIntPreference(key: String, defaultValue: Int): Int = getLongPreference(key, defaultValue.toLong()).toInt()
    fun getLongPreference(key: String, defaultValue: Long = -1): Long
    fun getStringPreference(key: String, defaultValue: String = ""): String

    fun saveBooleanPreference(key: String, value: Boolean)
    fun saveIntPreference(key: String, value: Int) = saveLongPreference(key, value.toLong())
    fun saveLongPreference(key: String, value: Long)
    fun saveStringPreference(key: String, value: String)
}
