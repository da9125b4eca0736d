/*
 * Holds typed KPI settings, which may be null, and accepts global KPI settings to apply.
 */
package com.zalrobex.weplansdk

internal interface KpiSettingsHolder<SETTINGS: KpiSettings> {
    fun getSettings(): SETTINGS?
    fun setKpiGlobalSettings(kpiGlobalSettings: KpiSettings)
}
