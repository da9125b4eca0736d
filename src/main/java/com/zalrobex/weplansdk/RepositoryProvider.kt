package com.zalrobex.weplansdk

interface RepositoryProvider {

    /**
     * The controller's data and result types are not fixed here, hence the star projections.
     */
    fun getRepository(kpi: KpiType): KpiController<*, *>

    fun getSdkRepository(): SyncManager

    fun getWebRepository(): SdkConfigSynchronizer

    fun getSignalRepository(): SyncManager

    fun getNetworkRepository(): SyncManager

    fun getPhoneStateRepository(): SyncManager

    fun getTelephonyRepository(): WifiDataRepository

}
