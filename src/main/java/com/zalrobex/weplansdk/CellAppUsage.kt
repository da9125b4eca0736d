/*
 * Joins a cell snapshot with an app usage record into one network event. The network type, both
 * timestamps and the SIM status come from the cell snapshot, while the subscription, app identity
 * and every byte counter come from the usage record. Both inputs are held by SnapshotPair, and
 * each getter reads them again on every access.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

class CellAppUsage(cellSnapshot: SignalRangeConfig,
                   appUsage: NetworkEventBase
): SnapshotPair(
    cellSnapshot,
    appUsage
), NetworkEvent, GeoReferencedEvent {
    override val network: NetworkType
        get() = cellSnapshot.network

    override val subscriptionId: Int
        get() = appUsage.subscriptionId

    override val appName: String
        get() = appUsage.appName

    override val packageName: String
        get() = appUsage.packageName

    override val uid: Int
        get() = appUsage.uid

    /**
     * Always false, whatever either input holds.
     */
    override val isGeoReferenced: Boolean
        get() = false

    /**
     * dateTime and date both return the cell snapshot's date, never the usage record's.
     */
    override val dateTime: WeplanDate
        get() = cellSnapshot.date

    override val date: WeplanDate
        get() = cellSnapshot.date

    override val mobileDownloadBytes: Long
        get() = appUsage.mobileDownloadBytes

    override val backgroundUploadBytes: Long
        get() = appUsage.backgroundUploadBytes

    override val foregroundMobileBytes: Long
        get() = appUsage.foregroundMobileBytes

    override val backgroundDownloadBytes: Long
        get() = appUsage.backgroundDownloadBytes

    override val isForeground: Boolean
        get() = appUsage.isForeground

    override val foregroundDownloadBytes: Long
        get() = appUsage.foregroundDownloadBytes

    override val foregroundUploadBytes: Long
        get() = appUsage.foregroundUploadBytes

    override val backgroundMobileBytes: Long
        get() = appUsage.backgroundMobileBytes

    override val simConnectionStatus: SimNetworkSnapshot
        get() = cellSnapshot.simConnectionStatus

}
