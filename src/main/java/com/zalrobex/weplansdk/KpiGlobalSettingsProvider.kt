/*
 * Caches KPI settings in memory on top of a KpiSettingsHolder, starting a background load at
 * construction so later reads can skip storage.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync

internal class KpiGlobalSettingsProvider(private val dataSource: KpiSettingsHolder<KpiSettings>): KpiGlobalSettingsHolder {

    init {
        doAsync {
            getKpiGlobalSettings()
        }
    }

    private var settings: KpiSettings? = null

    @Synchronized
    override fun getKpiGlobalSettings(): KpiSettings? {

        // Only a non-null result is cached, so while storage has no settings, each call queries it
        // again.
        var cache = settings
        if (cache != null) {
            return cache
        }

        cache = dataSource.getSettings()
        if (cache != null) {
            this.settings = cache
        }
        return cache
    }

    /**
     * Writes to storage first, then to the cache, then notifies listeners with the new value.
     */
    override fun setKpiGlobalSettings(kpiGlobalSettings: KpiSettings) {
        dataSource.setKpiGlobalSettings(kpiGlobalSettings)
        this.settings = kpiGlobalSettings

        listeners.onEach {
            it.invoke(kpiGlobalSettings)
        }
    }

    private val listeners: List<(KpiSettings) -> Unit> = arrayListOf()
}
