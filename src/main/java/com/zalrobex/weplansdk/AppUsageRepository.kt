/*
 * Contract for a repository of per-app usage records of type APP that is also a DataSource.
 * Records can be looked up by app uid, timestamp, granularity and subscription, created for a
 * date, and stored through update.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface AppUsageRepository<APP: AppUsageRepository.AppUsageListener>: DataSource<APP> {

    interface AppUsageListener: AppUsageRecord, SdkInfo2 {
        fun updateData(cellSnapshot: SignalRangeConfig, appUsage: NetworkEventBase, mnc: Int)
    }

    fun update(appUsage: APP)

    fun getAppUsage(appUid: Int, timestamp: Long, granularity: Int, sdkSubscription: SdkSubscription): APP?
    fun createAppUsageData(dateTime: WeplanDate, granularity: Int, sdkSubscription: SdkSubscription): APP
}
