package com.zalrobex.weplansdk

/**
 * Reads typed settings but accepts global settings as the base KpiSettings type.
 */
internal interface KpiSettingsHolder<SETTINGS: KpiSettings> {
    val settings: SETTINGS
    fun setKpiGlobalSettings(kpiGlobalSettings: KpiSettings)
}
