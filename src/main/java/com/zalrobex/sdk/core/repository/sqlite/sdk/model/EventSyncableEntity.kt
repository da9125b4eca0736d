/*
 * Abstract ORMLite base that adds event-context columns to SyncableEntity rows and implements
 * CellEventSource by reading them back. fromSnapshot copies the snapshot's context into those
 * columns, then passes the subscription id and snapshot on to SyncableEntity.fromSnapshot and
 * returns this. Each getter decodes its column on every access. Most getters fall back to an
 * unknown value when a column is null, while cellEnvironment returns null for a null column and
 * location is typed nullable.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.weplansdk.CallStatus
import com.zalrobex.weplansdk.CellEnvironment
import com.zalrobex.weplansdk.CellEventSource
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.ConnectivityInfo
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.DeviceSnapshot
import com.zalrobex.weplansdk.ProcessStatusInfo
import com.zalrobex.weplansdk.ScreenState
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.ServiceState2
import com.zalrobex.weplansdk.Trigger
import com.zalrobex.weplansdk.WifiScanResult
import com.j256.ormlite.field.DatabaseField

/**
 * Base row of the KPI tables whose snapshots are events: on top of SyncableEntity it keeps the
 * context the event was taken in (cell, location, connection, wifi, states and trigger).
 * Enums are stored by their codes, the rest as JSON.
 */
abstract class EventSyncableEntity<T : CellEventSource> : SyncableEntity<T>(), CellEventSource {

    object Field {
        const val CALL_STATUS = "call_status"
        const val CELL_ENVIRONMENT = "cell_environment"
        const val CONNECTION = "connection"
        const val DATA_CONNECTIVITY = "data_connectivity"
        const val LOCATION = "location"
        const val MOBILITY = "mobility"
        const val PROCESS_STATUS = "process_status"
        const val SCREEN_STATE = "screen_state"
        const val SERVICE_STATE = "service_state"
        const val WIFI_DATA = "wifi_data"
        const val IS_DATA_SUBSCRIPTION = "is_data_subscription"
        const val TRIGGER = "trigger"
    }

    /**
     * Enum columns start at their Unknown codes, so a row never filled by fromSnapshot holds the
     * unknown values.
     */
    @DatabaseField(columnName = Field.CALL_STATUS)
    private var callStatusCode: Int = CallStatus.Unknown.value

    @DatabaseField(columnName = Field.CELL_ENVIRONMENT)
    private var cellEnvironmentRaw: String? = null

    @DatabaseField(columnName = Field.CONNECTION)
    private var connectionCode: Int = ConnectionType.UNKNOWN.value

    @DatabaseField(columnName = Field.DATA_CONNECTIVITY)
    private var dataConnectivityRaw: String? = null

    @DatabaseField(columnName = Field.LOCATION)
    private var locationRaw: String? = null

    @DatabaseField(columnName = Field.MOBILITY)
    private var mobilityCode: Int = DetectedActivityType.UNKNOWN.value

    @DatabaseField(columnName = Field.PROCESS_STATUS)
    private var processStatusRaw: String? = null

    @DatabaseField(columnName = Field.SCREEN_STATE)
    private var screenStateCode: Int = ScreenState.UNKNOWN.value

    @DatabaseField(columnName = Field.SERVICE_STATE)
    private var serviceStateRaw: String? = null

    @DatabaseField(columnName = Field.WIFI_DATA)
    private var wifiDataRaw: String? = null

    /**
     * Defaults to true, so a row that was never filled reports itself as a data subscription.
     */
    @DatabaseField(columnName = Field.IS_DATA_SUBSCRIPTION)
    private var dataSubscription: Boolean = true

    @DatabaseField(columnName = Field.TRIGGER)
    private var triggerKey: String? = null

    /**
     * The context columns are written before SyncableEntity.fromSnapshot runs, and returning this
     * lets the call be chained.
     */
    override fun fromSnapshot(subscriptionId: Int, snapshot: T): EventSyncableEntity<T> {
        callStatusCode = snapshot.callStatus.value
        // The cell environment is optional and goes through the shared serializer below; the
        // column stays null when it is absent, and so does the location column.
        cellEnvironmentRaw = snapshot.cellEnvironment?.let { cellEnvironmentSerializer.toJson(it) }
        connectionCode = snapshot.connection.value
        dataConnectivityRaw = snapshot.dataConnectivity.toJsonString()
        locationRaw = snapshot.location?.toJsonString()
        mobilityCode = snapshot.mobility.value
        processStatusRaw = snapshot.processStatusInfo.toJsonString()
        screenStateCode = snapshot.screenState.value
        serviceStateRaw = snapshot.serviceState.toJsonString()
        wifiDataRaw = snapshot.wifiData.toJsonString()
        dataSubscription = snapshot.isDataSubscription
        // Only the trigger key is kept, and trigger rebuilds the Trigger from it.
        triggerKey = snapshot.trigger.key
        super.fromSnapshot(subscriptionId, snapshot)
        return this
    }

    override val callStatus: CallStatus
        get() = CallStatus.fromValue(callStatusCode)

    override val cellEnvironment: CellEnvironment?
        get() = cellEnvironmentRaw?.let { cellEnvironmentSerializer.fromJson(it) }

    override val connection: ConnectionType
        get() = ConnectionType.fromValue(connectionCode)

    /**
     * When the parser yields null, the getter returns UnknownConnectivityInfo.
     */
    override val dataConnectivity: ConnectivityInfo
        get() = ConnectivityInfo.parser.parse(dataConnectivityRaw) ?: ConnectivityInfo.UnknownConnectivityInfo

    /**
     * The device snapshot is not stored (the table has no column for it), so
     * rows read back give the unknown snapshot.
     */
    override val deviceSnapshot: DeviceSnapshot
        get() = DeviceSnapshot.UnknownSnapshot

    override val location: LocationReadable?
        get() = LocationReadable.parse(locationRaw)

    override val mobility: DetectedActivityType
        get() = DetectedActivityType.fromValue(mobilityCode)

    override val processStatusInfo: ProcessStatusInfo
        get() = processStatusRaw?.let { ProcessStatusInfo.fromJsonString(it) } ?: ProcessStatusInfo.UnknownStatus

    override val screenState: ScreenState
        get() = ScreenState.fromValue(screenStateCode)

    /**
     * The service state and wifi data getters also fall back to their unknown objects when parsing
     * gives null.
     */
    override val serviceState: ServiceState2
        get() = ServiceState2.fromJsonString(serviceStateRaw) ?: ServiceState2.UnknownCellConnectionStatus

    override val wifiData: WifiScanResult
        get() = WifiScanResult.fromJson(wifiDataRaw) ?: WifiScanResult.UnknownWifiScanResult

    override val isDataSubscription: Boolean
        get() = dataSubscription

    /**
     * A null key is replaced by the Unknown trigger's key before the lookup.
     */
    override val trigger: Trigger
        get() = Trigger.fromKey(triggerKey ?: Trigger.Unknown.key)

    /**
     * The qualified super call uses the CellEventSource implementation rather than one from
     * SyncableEntity.
     */
    override val isGeoReferenced: Boolean
        get() = super<CellEventSource>.isGeoReferenced

    private companion object {
        /**
         * Created on first use and, because it lives in the companion object, shared by every
         * instance of every subclass.
         */
        val cellEnvironmentSerializer by lazy { SerializerFactory.createSerializer(CellEnvironment::class.java) }
    }
}
