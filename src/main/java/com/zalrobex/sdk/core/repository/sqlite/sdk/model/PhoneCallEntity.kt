/*
 * Maps one call summary onto a row of the phone_call table and reads it back as a CallSummary.
 * setCustomData flattens the incoming summary into primitive columns. Enums become their numeric
 * values, each network type is split into a value and a coverage code, and cell, device and Wi-Fi
 * snapshots become JSON strings. The getters reverse that on every call, parsing JSON and mapping
 * numbers back to enums without caching anything. setCustomData must run before the row is saved;
 * until then the columns keep their defaults of zero, false, null or unknown coverage.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CallSummary
import com.zalrobex.weplansdk.CallType
import com.zalrobex.weplansdk.CallType2
import com.zalrobex.weplansdk.CellSnapshot
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.CoverageType
import com.zalrobex.weplansdk.DateRange2
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.DeviceSnapshot
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.WifiScanResult
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * The table name and the column names in Field together form the on-disk schema. Changing either
 * makes this class point at a different table or column than the one existing rows were written
 * to.
 */
@DatabaseTable(tableName = "phone_call")
internal class PhoneCallEntity : SyncableEntity<CallSummary>(), DateRange2 {

    /**
     * type and callType hold the numeric values of two different enums. getType reads type back as
     * CallType2 and getCallType reads callType as CallType, so the two columns must not be
     * swapped.
     */
    @DatabaseField(columnName = Field.TYPE)
    private var type: Int = 0

    @DatabaseField(columnName = Field.CALL_TYPE)
    private var callType: Int = 0

    @DatabaseField(columnName = Field.IS_DUAL_SIM)
    private var isDualSim: Boolean = false

    @DatabaseField(columnName = Field.DEVICE)
    private var device: String? = null

    @DatabaseField(columnName = Field.PHONE_NUMBER)
    private var phoneNumber: String? = null

    @DatabaseField(columnName = Field.NETWORK_TYPE_START)
    private var networkStart: Int = 0

    /**
     * Defaults to the unknown coverage code rather than 0. A row whose start network was never
     * recorded then rebuilds through NetworkType.from with unknown coverage.
     */
    @DatabaseField(columnName = Field.COVERAGE_START)
    private var coverageStart: Int = CoverageType.COVERAGE_UNKNOWN.type

    @DatabaseField(columnName = Field.CONNECTION_TYPE_START)
    private var connectionStart: Int = 0

    @DatabaseField(columnName = Field.NETWORK_TYPE_END)
    private var networkEnd: Int = 0

    /**
     * Uses the same default as coverageStart and is paired with networkEnd in getNetworkAtEnd.
     */
    @DatabaseField(columnName = Field.COVERAGE_END)
    private var coverageEnd: Int = CoverageType.COVERAGE_UNKNOWN.type

    @DatabaseField(columnName = Field.CONNECTION_TYPE_END)
    private var connectionEnd: Int = 0

    @DatabaseField(columnName = Field.HAS_CSFB)
    private var hasCsfb: Boolean = false

    /**
     * Holds milliseconds copied from the summary's matching duration getters. The duration columns
     * are returned unchanged by their getters and are not combined anywhere in this class.
     */
    @DatabaseField(columnName = Field.DURATION_2G)
    private var duration2G: Long = 0

    @DatabaseField(columnName = Field.DURATION_3G)
    private var duration3G: Long = 0

    @DatabaseField(columnName = Field.DURATION_4G)
    private var duration4G: Long = 0

    @DatabaseField(columnName = Field.DURATION_5G)
    private var duration5G: Long = 0

    @DatabaseField(columnName = Field.DURATION_WIFI)
    private var durationWifi: Long = 0

    @DatabaseField(columnName = Field.DURATION_UNKNOWN)
    private var durationUnkown: Long = 0

    /**
     * Holds JSON text from CellSnapshot.toJsonString, or null when the summary had no snapshot.
     * getCallStartCellData parses it again on every call.
     */
    @DatabaseField(columnName = Field.CELL_DATA_START)
    private var cellDataStart: String? = null

    @DatabaseField(columnName = Field.CELL_DATA_END)
    private var cellDataEnd: String? = null

    @DatabaseField(columnName = Field.HANDOVER_COUNT)
    private var handoverCount: Int = 0

    /**
     * The averages are copied from the summary and returned as stored; no averaging happens in
     * this class.
     */
    @DatabaseField(columnName = Field.AVERAGE_DBM)
    private var averageDbm: Double = 0.0

    @DatabaseField(columnName = Field.AVERAGE_DBM_CDMA)
    private var averageDbmCdma: Double = 0.0

    @DatabaseField(columnName = Field.AVERAGE_DBM_GSM)
    private var averageDbmGsm: Double = 0.0

    @DatabaseField(columnName = Field.AVERAGE_DBM_WCDMA)
    private var averageDbmWcdma: Double = 0.0

    @DatabaseField(columnName = Field.AVERAGE_DBM_LTE)
    private var averageDbmLte: Double = 0.0

    @DatabaseField(columnName = Field.AVERAGE_DBM_NR)
    private var averageDbmNr: Double = 0.0

    /**
     * The VoWiFi and VoLTE flags are each sampled twice, once at call start and once at call end,
     * and are stored as separate columns.
     */
    @DatabaseField(columnName = Field.VOWIFI_AVAILABLE_START)
    private var vowifiAvailableStart: Boolean = false

    @DatabaseField(columnName = Field.VOWIFI_AVAILABLE_END)
    private var vowifiAvailableEnd: Boolean = false

    @DatabaseField(columnName = Field.VOLTE_AVAILABLE_START)
    private var volteAvailableStart: Boolean = false

    @DatabaseField(columnName = Field.VOLTE_AVAILABLE_END)
    private var volteAvailableEnd: Boolean = false

    /**
     * Both values are milliseconds copied directly from the summary's getCsfbTimeInMillis and
     * getOffhookTimeInMillis.
     */
    @DatabaseField(columnName = Field.CSFB_TIME)
    private var csfbTime: Long = 0

    @DatabaseField(columnName = Field.OFFHOOK_TIME)
    private var offhookTime: Long = 0

    @DatabaseField(columnName = Field.TIMESTAMP_START)
    private var timestampStart: Long = 0

    /**
     * Stored as the readableName of a DetectedActivityType and mapped back with fromReadableName.
     */
    @DatabaseField(columnName = Field.MOBILITY_START)
    private var mobilityStart: String? = null

    @DatabaseField(columnName = Field.MOBILITY_END)
    private var mobilityEnd: String? = null

    /**
     * This column is null both when the summary had no scan and when its scan reported isUnknown,
     * so an unknown scan is never written.
     */
    @DatabaseField(columnName = Field.WIFI_START)
    private var wifiStart: String? = null

    @DatabaseField(columnName = Field.WIFI_END)
    private var wifiEnd: String? = null

    /**
     * Assigns every column it touches, so calling it again replaces the previous values rather
     * than merging with them.
     */
    override fun setCustomData(syncableInfo: CallSummary) {
        type = syncableInfo.getType().value
        callType = syncableInfo.getCallType().value
        phoneNumber = syncableInfo.getPhoneNumber()
        // networkStart and coverageStart both come from the same NetworkType, so getNetworkAtStart
        // can rebuild it from the two parts. Storing only the value would lose the coverage.
        networkStart = syncableInfo.getNetworkAtStart().value
        coverageStart = syncableInfo.getNetworkAtStart().coverage.type
        connectionStart = syncableInfo.getConnectionAtStart().value

        networkEnd = syncableInfo.getNetworkAtEnd().value
        coverageEnd = syncableInfo.getNetworkAtEnd().coverage.type
        connectionEnd = syncableInfo.getConnectionAtEnd().value

        hasCsfb = syncableInfo.hasCsFallback()
        // The ?. call leaves the column null when the summary has no snapshot, instead of
        // serializing anything.
        cellDataStart = syncableInfo.getCallStartCellData()?.toJsonString()
        cellDataEnd = syncableInfo.getCallEndCellData()?.toJsonString()

        duration2G = syncableInfo.get2gDurationInMillis()
        duration3G = syncableInfo.get3gDurationInMillis()
        duration4G = syncableInfo.get4gDurationInMillis()
        duration5G = syncableInfo.get5gDurationInMillis()
        durationWifi = syncableInfo.getWifiDurationInMillis()
        durationUnkown = syncableInfo.getUnknownDurationInMillis()

        handoverCount = syncableInfo.getHandOverCount()

        averageDbm = syncableInfo.getAverageDbm()
        averageDbmCdma = syncableInfo.getCdmaAverageDbm()
        averageDbmGsm = syncableInfo.getGsmAverageDbm()
        averageDbmWcdma = syncableInfo.getWcdmAverageDbm()
        averageDbmLte = syncableInfo.getLteAverageDbm()
        averageDbmNr = syncableInfo.getNrAverageDbm()

        vowifiAvailableStart = syncableInfo.getVoWifiAvailableStart()
        vowifiAvailableEnd = syncableInfo.getVoWifiAvailableEnd()

        volteAvailableStart = syncableInfo.getVolteAvailableStart()
        volteAvailableEnd = syncableInfo.getVolteAvailableEnd()
        isDualSim = syncableInfo.isDualSim()

        csfbTime = syncableInfo.getCsfbTimeInMillis()
        offhookTime = syncableInfo.getOffhookTimeInMillis()

        mobilityStart = syncableInfo.getMobilityStart().readableName
        mobilityEnd = syncableInfo.getMobilityEnd().readableName

        device = syncableInfo.getDeviceSnapshot()?.toJsonString()
        // takeIf drops a scan whose isUnknown() is true, so absent and unknown scans both become
        // null. getWifiDataStart and getWifiDataEnd then return null in either case.
        wifiStart = syncableInfo.getWifiDataStart()?.takeIf { !it.isUnknown() }?.toJsonString()
        wifiEnd = syncableInfo.getWifiDataEnd()?.takeIf { !it.isUnknown() }?.toJsonString()
    }

    override fun get2gDurationInMillis(): Long = duration2G

    override fun get3gDurationInMillis(): Long = duration3G

    override fun get4gDurationInMillis(): Long = duration4G

    override fun get5gDurationInMillis(): Long = duration5G

    override fun getAverageDbm(): Double = averageDbm

    /**
     * Parses cellDataEnd on every call; nothing is cached, so each repeated call costs another
     * parse.
     */
    override fun getCallEndCellData(): CellSnapshot? {
        return CellSnapshot.parse(cellDataEnd)
    }

    override fun getCallStartCellData(): CellSnapshot? {
        return CellSnapshot.parse(cellDataStart)
    }

    override fun getCallType(): CallType = CallType.fromValue(callType)

    override fun getCdmaAverageDbm(): Double = averageDbmCdma

    /**
     * Parses both snapshots again and drops the nulls. A start snapshot without an end snapshot
     * gives a one-element list, and neither gives an empty list.
     */
    override fun getCellDataList(): List<CellSnapshot> {
        return listOfNotNull(getCallStartCellData(), getCallEndCellData())
    }

    /**
     * Maps back through ConnectionType.fromValue, using the value stored by setCustomData.
     */
    override fun getConnectionAtEnd(): ConnectionType {
        return ConnectionType.fromValue(connectionEnd)
    }

    override fun getConnectionAtStart(): ConnectionType {
        return ConnectionType.fromValue(connectionStart)
    }

    override fun getCsfbTimeInMillis(): Long = csfbTime

    /**
     * A null column stays null; otherwise the stored device JSON is parsed again on every call.
     */
    override fun getDeviceSnapshot(): DeviceSnapshot? {
        return device?.let { DeviceSnapshot.fromJson(it) }
    }

    /**
     * The end date comes from the base class rather than from any column declared here.
     */
    override fun getEndDate(): WeplanDate {
        return super.getEndDate()
    }

    override fun getGsmAverageDbm(): Double = averageDbmGsm

    override fun getHandOverCount(): Int = handoverCount

    /**
     * Comes from the base class; it is not computed here from the phoneNumber column.
     */
    override fun getHashedPhoneNumber(): String {
        return super.getHashedPhoneNumber()
    }

    /**
     * Exposes the base class's rowId as this row's identifier.
     */
    fun getId(): Int {
        return rowId
    }

    override fun getLteAverageDbm(): Double = averageDbmLte

    /**
     * A null column, for example on a row where setCustomData never ran, reads back as UNKNOWN
     * instead of failing.
     */
    override fun getMobilityEnd(): DetectedActivityType {
        return mobilityEnd?.let { DetectedActivityType.fromReadableName(it) } ?: DetectedActivityType.UNKNOWN
    }

    override fun getMobilityStart(): DetectedActivityType {
        return mobilityStart?.let { DetectedActivityType.fromReadableName(it) } ?: DetectedActivityType.UNKNOWN
    }

    /**
     * Rebuilds the type from both stored parts. Coverage survives the round trip only because
     * setCustomData also wrote coverageEnd.
     */
    override fun getNetworkAtEnd(): NetworkType {
        return NetworkType.from(networkEnd, coverageEnd)
    }

    override fun getNetworkAtStart(): NetworkType {
        return NetworkType.from(networkStart, coverageStart)
    }

    override fun getNrAverageDbm(): Double {
        return super.getNrAverageDbm()
    }

    override fun getOffhookTimeInMillis(): Long = offhookTime

    /**
     * A null column reads back as an empty string, because the interface requires a non-null
     * String.
     */
    override fun getPhoneNumber(): String = phoneNumber ?: ""

    /**
     * Like the end date, the start date is supplied by the base class.
     */
    override fun getStartDate(): WeplanDate {
        return super.getStartDate()
    }

    /**
     * Delegates to the base class; the per-technology duration columns are not summed here.
     */
    override fun getTotalDurationInMillis(): Long {
        return super.getTotalDurationInMillis()
    }

    override fun getType(): CallType2 = CallType2.fromValue(type)

    override fun getUnknownDurationInMillis(): Long = durationUnkown

    override fun getVoWifiAvailableEnd(): Boolean = vowifiAvailableEnd

    override fun getVoWifiAvailableStart(): Boolean = vowifiAvailableStart

    override fun getVolteAvailableEnd(): Boolean = volteAvailableEnd

    override fun getVolteAvailableStart(): Boolean = volteAvailableStart

    override fun getWcdmAverageDbm(): Double = averageDbmWcdma

    override fun getWifiDataEnd(): WifiScanResult? {
        // A null column gives null without parsing.
        return wifiEnd?.let { WifiScanResult.fromJson(it) }
    }

    override fun getWifiDataStart(): WifiScanResult? {
        return wifiStart?.let { WifiScanResult.fromJson(it) }
    }

    override fun getWifiDurationInMillis(): Long = durationWifi

    override fun hasCsFallback(): Boolean = hasCsfb

    override fun isDualSim(): Boolean = isDualSim

    /**
     * The qualified super call uses DateRange2's implementation of the property.
     */
    override val isGeoReferenced: Boolean
        get() = super<DateRange2>.isGeoReferenced

    /**
     * The DatabaseField annotations above refer to these column names, so each one must stay a
     * compile-time const val.
     */
    internal object Field {
        const val TYPE = "type"
        const val CALL_TYPE = "call_type"
        const val IS_DUAL_SIM = "is_dual_sim"
        const val DEVICE = "device"
        const val PHONE_NUMBER = "phone_number"

        const val NETWORK_TYPE_START = "network_type_start"
        const val COVERAGE_START = "coverage_start"
        const val CONNECTION_TYPE_START = "connection_type_start"

        const val NETWORK_TYPE_END = "network_type_end"
        const val COVERAGE_END = "coverage_end"
        const val CONNECTION_TYPE_END = "connection_type_end"

        const val HAS_CSFB = "has_csfb"

        const val DURATION_2G = "duration_2g"
        const val DURATION_3G = "duration_3g"
        const val DURATION_4G = "duration_4g"
        const val DURATION_5G = "duration_5g"
        const val DURATION_WIFI = "duration_wifi"
        const val DURATION_UNKNOWN = "duration_unknown"

        const val CELL_DATA_START = "cell_data_start"
        const val CELL_DATA_END = "cell_data_end"

        const val HANDOVER_COUNT = "handover_count"

        const val AVERAGE_DBM = "average_dbm"
        const val AVERAGE_DBM_CDMA = "average_dbm_cdma"
        const val AVERAGE_DBM_GSM = "average_dbm_gsm"
        const val AVERAGE_DBM_WCDMA = "average_dbm_wcdma"
        const val AVERAGE_DBM_LTE = "average_dbm_lte"
        const val AVERAGE_DBM_NR = "average_dbm_nr"

        const val VOWIFI_AVAILABLE_START = "vowifi_available_start"
        const val VOWIFI_AVAILABLE_END = "vowifi_available_end"
        const val VOLTE_AVAILABLE_START = "volte_available_start"
        const val VOLTE_AVAILABLE_END = "volte_available_end"

        const val CSFB_TIME = "csfb_time"
        const val OFFHOOK_TIME = "offhook_time"
        const val TIMESTAMP_START = "timestamp_start"
        const val TIMEZONE = "timezone"

        const val MOBILITY_START = "mobility_start"
        const val MOBILITY_END = "mobility_end"
        const val WIFI_START = "wifi_start"
        const val WIFI_END = "wifi_end"
    }
}
