package com.zalrobex.weplansdk

/**
 * Receives the typed values an event logger attaches to its config or to one event.
 */
interface PreferenceWriter {
    fun putString(key: SdkInfoField, value: String)
    fun putBoolean(key: SdkInfoField, value: Boolean)
    fun putInt(key: SdkInfoField, value: Int)
    fun putLong(key: SdkInfoField, value: Long)
}
