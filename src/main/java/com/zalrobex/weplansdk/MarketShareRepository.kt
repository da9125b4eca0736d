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

    override val settings: PackageTriggerConfig
        get() = marketShareSettingsRepository.settings
    override val lastSyncDate2: WeplanDate
        get() = marketShareSettingsRepository.lastSyncDate2
    /**
     * dao, config and policy are inherited from more than one supertype. Kotlin requires an
     * explicit choice, so these take ObservableRepository's versions.
     */
    override val dao: SdkEventType2<NetworkSnapshot2, ExtendedData>
        get() = super<ObservableRepository>.dao
    override val config: SyncPolicy
        get() = super<ObservableRepository>.config
    override val policy: AggregationPolicy
        get() = super<ObservableRepository>.policy
}
