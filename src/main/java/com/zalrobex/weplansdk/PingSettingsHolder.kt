/*
 * Takes ping settings as any RequestConfig and exposes a value typed T.
 */
package com.zalrobex.weplansdk

interface PingSettingsHolder<T : RequestConfig> {
    fun setPingSettings(pingSettings: RequestConfig)
    fun get(): T
}
