/*
 * Reads and writes network settings and sampling; the getters return covariant subtypes, and the
 * setters take the base types.
 */
package com.zalrobex.weplansdk

interface SettingsDataSource<out SETTINGS: NetworkProfileProvider, out SAMPLING: ConnectionSampling> {
    fun get(): SETTINGS
    fun getSampling(): SAMPLING

    fun setSettings(settings: NetworkProfileProvider)
    fun setSampling(sampling: ConnectionSampling)
}
