package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import kotlin.math.abs

interface CallSummary : GeoReferencedEvent {
    fun getDeviceSnapshot(): DeviceSnapshot?

    fun getStartDate(): WeplanDate {
        return date
    }

    fun getEndDate(): WeplanDate {
        // The duration is narrowed to Int before it is added to the start date.
        return getStartDate().plusMillis(getTotalDurationInMillis().toInt())
    }

    fun isDualSim(): Boolean
    fun getType(): CallType2
    fun getWifiDataStart(): WifiScanResult?
    fun getWifiDataEnd(): WifiScanResult?
    fun getCallStartCellData(): CellSnapshot?
    fun getCallEndCellData(): CellSnapshot?
    fun getCellDataList(): List<CellSnapshot>
    fun getPhoneNumber(): String

    fun getNetworkAtStart(): NetworkType
    fun getNetworkAtEnd(): NetworkType
    fun getConnectionAtStart(): ConnectionType
    fun getConnectionAtEnd(): ConnectionType
    fun getVolteAvailableStart(): Boolean
    fun getVolteAvailableEnd(): Boolean
    fun getVoWifiAvailableStart(): Boolean
    fun getVoWifiAvailableEnd(): Boolean
    fun getCallType(): CallType

    fun get2gDurationInMillis(): Long
    fun get3gDurationInMillis(): Long
    fun get4gDurationInMillis(): Long
    fun get5gDurationInMillis(): Long
    fun getOffhookTimeInMillis(): Long
    fun getUnknownDurationInMillis(): Long
    fun getWifiDurationInMillis(): Long
    fun getCsfbTimeInMillis(): Long
    fun getHandOverCount(): Int

    fun getMobilityStart(): DetectedActivityType
    fun getMobilityEnd(): DetectedActivityType

    /**
     * Every reading is forced negative, so 85 and -95 both count as negative: (-85 + -95) / 2 =
     * -90. With no readings the result is NaN.
     */
    fun getAverageDbm(): Double {
        return getCellDataList()
            .mapNotNull { it.signalStrength?.dbm }
            .map { -abs(it) }.average()
    }

    fun getGsmAverageDbm(): Double {
        return averageDbmOfType(cellType = CellType.GSM)
    }

    fun getWcdmAverageDbm(): Double {
        return averageDbmOfType(cellType = CellType.WCDMA)
    }

    fun getLteAverageDbm(): Double {
        return averageDbmOfType(cellType = CellType.LTE)
    }

    fun getNrAverageDbm(): Double {
        return averageDbmOfType(cellType = CellType.NR)
    }

    fun getCdmaAverageDbm(): Double {
        return averageDbmOfType(cellType = CellType.CDMA)
    }

    /**
     * Offhook and CSFB times are not added; 1000 ms on 2G + 4000 ms on 4G + 500 ms on WiFi gives
     * 5500.
     */
    fun getTotalDurationInMillis(): Long {
        return get2gDurationInMillis() +
                get3gDurationInMillis() +
                get4gDurationInMillis() +
                get5gDurationInMillis() +
                getWifiDurationInMillis() +
                getUnknownDurationInMillis()
    }

    fun hasCsFallback(): Boolean

    fun getHashedPhoneNumber(): String {
        // Equal numbers always give the same string, since String.hashCode depends only on the
        // characters.
        return getPhoneNumber().hashCode().toString()
    }

    // Based on cell data only, not on any location.
    override val isGeoReferenced: Boolean
        get() = getCellDataList().isNotEmpty()

    /**
     * Same negation and NaN-on-empty rule as getAverageDbm, limited to cells of one type.
     */
    private fun averageDbmOfType(cellType: CellType): Double {
        return getCellDataList()
            .filter { it.type == cellType }
            .mapNotNull { it.signalStrength?.dbm }
            .map { -abs(it) }.average()
    }
}
