/*
 * Settings-holding contract to check whether a ping may run and to run it, possibly returning no
 * report.
 */
package com.zalrobex.weplansdk

interface PingExecutor2 : SettingsHolder2<RequestConfig> {
    fun canPing(pingSettings: RequestConfig): Boolean
    fun executePing(pingSettings: RequestConfig): PingReport?
}
