package com.zalrobex.weplansdk

/**
 * Also a settings repository for RequestConfig, so one config type drives both the check and the
 * ping.
 */
internal interface PingExecutor2 : SettingsRepository<RequestConfig> {
    fun canPing(pingSettings: RequestConfig): Boolean
    fun executePing(pingSettings: RequestConfig): PingReport
}
