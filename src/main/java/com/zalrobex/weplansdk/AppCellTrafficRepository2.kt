/*
 * Declares storage for per-app cell traffic records: find one by app uid, time, granularity, cell,
 * connection and subscription, create one from byte counts, or add bytes and duration to an
 * existing record.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface AppCellTrafficRepository2<APP : SdkInfo2> : DataSource<APP> {
    fun getAppCellTrafficData(
        appUid: Int,
        timestamp: Long,
        granularity: Int,
        cellSnapshot: SignalRangeConfig,
        connectionType: ConnectionType,
        sdkSubscription: SdkSubscription,
    ):  APP?

    fun create(
        cellSnapshot: SignalRangeConfig,
        datetime: WeplanDate,
        appUsage: NetworkEventBase,
        bytesIn: Long,
        bytesOut: Long,
        granularity: Int,
        sdkSubscription: SdkSubscription
    )

    fun update(appCellTraffic: APP, bytesIn: Long, bytesOut: Long, durationInMillis: Long, wifiInfo: WifiConfig?)
}
