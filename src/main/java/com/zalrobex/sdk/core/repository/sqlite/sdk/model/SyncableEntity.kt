package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.GeoReferencedEvent
import com.zalrobex.weplansdk.SdkInfo2
import com.zalrobex.weplansdk.SimNetworkSnapshot
import com.j256.ormlite.field.DatabaseField

/**
 * Base row of the SDK's syncable KPI tables: an id, the subscription and SDK version the row was
 * taken with, its date as millis plus timezone and the SIM connection status. Subclasses store the
 * rest of the snapshot in setCustomData.
 */
abstract class SyncableEntity<T : GeoReferencedEvent> : SdkInfo2 {

    object Field {
        const val ID = "id"
        const val SUBSCRIPTION_ID = "subscription_id"
        const val SDK_VERSION = "sdk_version"
        const val SDK_VERSION_NAME = "sdk_version_name"
        const val TIMESTAMP = "timestamp"
        const val TIMEZONE = "timezone"
        const val DATA_SIM_CONNECTION_STATUS = "data_sim_connection_status"
    }

    @DatabaseField(generatedId = true, columnName = Field.ID)
    var rowId: Int = 0

    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    private var subscription: Int = -1

    @DatabaseField(columnName = Field.SDK_VERSION)
    private var sdkVersionCode: Int = 0

    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    private var sdkVersionNameValue: String = ""

    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0

    @DatabaseField(columnName = Field.TIMEZONE)
    private var timezone: String? = null

    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private var simConnectionStatusRaw: String? = null

    override val subscriptionId: Int
        get() = subscription

    override val sdkVersion: Int
        get() = sdkVersionCode

    override val sdkVersionName: String
        get() = sdkVersionNameValue

    override val date: WeplanDate
        get() = WeplanDate(timestamp, timezone)

    override val simConnectionStatus: SimNetworkSnapshot
        get() = SimNetworkSnapshot.deserialize(simConnectionStatusRaw) ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot

    /**
     * Fills the row from a snapshot taken for the given subscription. The SDK version is the
     * snapshot's own when it carries one (a row read back for migration), else this SDK's.
     */
    open fun fromSnapshot(subscriptionId: Int, snapshot: T): SyncableEntity<T> {
        val sdkInfo = snapshot as? SdkInfo2 ?: SdkInfo2.DEFAULT
        subscription = subscriptionId
        sdkVersionCode = sdkInfo.sdkVersion
        sdkVersionNameValue = sdkInfo.sdkVersionName
        timestamp = snapshot.date.millis
        timezone = snapshot.date.timezone
        simConnectionStatusRaw = snapshot.simConnectionStatus.toJsonString()
        setCustomData(snapshot)
        return this
    }

    abstract fun setCustomData(syncableInfo: T)
}
