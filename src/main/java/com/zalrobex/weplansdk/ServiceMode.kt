/*
 * Lists the ways the service can run, each with a numeric code and an analytics label, and keeps
 * one process-wide current mode that stays Unknown until setCurrent is called.
 */
package com.zalrobex.weplansdk

enum class ServiceMode(private val value: Int, val analyticsName: String) {
    Unknown(-1, "Unknown"),
    ServiceHidden(0, "ServiceHidden"),
    ForegroundServiceHidden(1, "ForegroundServiceHidden"),
    ForegroundServiceVisible(2, "ForegroundServiceVisible"),
    JobScheduler(3, "JobScheduler"),
    ;

    val code: Int
        get() = value

    companion object {
        private var currentMode: ServiceMode = Unknown

        fun getCurrent(): ServiceMode {
            return currentMode
        }

        fun setCurrent(mode: ServiceMode) {
            currentMode = mode
        }
    }
}
