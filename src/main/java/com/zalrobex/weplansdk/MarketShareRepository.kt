package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

class MarketShareRepository(
    private val dataSource: AppEventListener<ExtendedData>,
    private val marketShareSettingsRepository: SyncDateStore
) : KpiDataManager<NetworkSnapshot2, ExtendedData>(dataSource), ObservableRepository,
    SyncDateStore by marketShareSettingsRepository {

    /**
     * Every snapshot goes to the data source. The subscription argument is not used.
     */
    override fun onSnapshot(snapshot: NetworkSnapshot2, sdkSubscription: SdkSubscription) {
        dataSource.onAppEvent(snapshot)
    }

    override fun updateLastSyncDate(date: WeplanDate) {
        marketShareSettingsRepository.updateLastSyncDate(date)
    }

    /**
     * getDao, getConfig and getPolicy are inherited from more than one supertype. Kotlin requires
     * an explicit choice, so these take ObservableRepository's versions.
     */
    override fun getDao(): SdkEventType2<NetworkSnapshot2, ExtendedData> = super<ObservableRepository>.getDao()

    override fun getConfig(): SyncPolicy = super<ObservableRepository>.getConfig()

    override fun getPolicy(): AggregationPolicy = super<ObservableRepository>.getPolicy()
}
