/*
 * Declares a get/set pair for global KPI settings, where the getter may return null.
 */
package com.zalrobex.weplansdk

interface KpiGlobalSettingsHolder {

    fun getKpiGlobalSettings(): KpiSettings?

    fun setKpiGlobalSettings(kpiSettings: KpiSettings)

}
