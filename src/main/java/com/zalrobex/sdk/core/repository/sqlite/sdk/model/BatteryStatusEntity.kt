/*
 * Keeps battery use for one aggregation window and subscription as an ORMLite row that also
 * implements BatteryStatusListener. invoke sets the key columns: window start, timezone,
 * granularity and subscription. Each later updateData call folds one BatteryStatus into the row,
 * with levels merged using -1 as the not-yet-set marker, times summed, and per-state cells and SIM
 * status replaced. The getters turn the stored JSON columns back into objects on every read.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.BatteryStatus
import com.zalrobex.weplansdk.BatteryStatusRepository
import com.zalrobex.weplansdk.CellSnapshot
import com.zalrobex.weplansdk.SdkSubscription
import com.zalrobex.weplansdk.SimNetworkSnapshot
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import kotlin.math.max
import kotlin.math.min

/**
 * Row of the "battery_status" table: battery use of one aggregation window and subscription,
 * merged from the snapshots of that window by updateData.
 */
@DatabaseTable(tableName = "battery_status")
class BatteryStatusEntity : BatteryStatusRepository.BatteryStatusListener {

    /**
     * Column names used by the DatabaseField annotations; changing a value makes ORMLite read and
     * write a different column.
     */
    object Field {
        const val ID = "_id"
        const val TIMESTAMP = "timestamp"
        const val TIMEZONE = "timezone"
        const val GRANULARITY = "granularity"
        const val SUBSCRIPTION_ID = "subscription_id"
        const val BATTERY_START = "battery_start"
        const val BATTERY_END = "battery_end"
        const val BATTERY_MIN = "battery_min"
        const val BATTERY_MAX = "battery_max"
        const val CHARGING_TIME = "charging_time"
        const val FULL_TIME = "full_time"
        const val DISCHARGING_TIME = "discharging_time"
        const val NOT_CHARGING_TIME = "not_charging_time"
        const val CELL_CHARGING = "cell_charging"
        const val CELL_FULL = "cell_full"
        const val CELL_DISCHARGING = "cell_discharging"
        const val CELL_NOT_CHARGING = "cell_not_charging"
        const val DATA_SIM_CONNECTION_STATUS = "data_sim_connection_status"
        const val SDK_VERSION = "sdk_version"
        const val SDK_VERSION_NAME = "sdk_version_name"
    }

    /**
     * Left at 0 so that ORMLite generates it on insert.
     */
    @DatabaseField(columnName = Field.ID, allowGeneratedIdInsert = true, generatedId = true)
    var id: Int = 0
        private set

    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0

    @DatabaseField(columnName = Field.TIMEZONE)
    private var timezone: String? = null

    @DatabaseField(columnName = Field.GRANULARITY)
    override var granularity: Int = 0
        private set

    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    override var subscriptionId: Int = 0
        private set

    /**
     * -1 until the first snapshot is merged.
     */
    @DatabaseField(columnName = Field.BATTERY_START)
    override var batteryStartPercentageLevel: Int = -1
        private set

    /**
     * Replaced by every merge, so it ends as the end level of the last snapshot merged.
     */
    @DatabaseField(columnName = Field.BATTERY_END)
    override var batteryEndPercentageLevel: Int = -1
        private set

    /**
     * Min and max also start at -1; the first merge copies them instead of comparing, because
     * min(-1, level) would otherwise keep -1 for good.
     */
    @DatabaseField(columnName = Field.BATTERY_MIN)
    override var minBatteryPercentageLevel: Int = -1
        private set

    @DatabaseField(columnName = Field.BATTERY_MAX)
    override var maxBatteryPercentageLevel: Int = -1
        private set

    /**
     * The time totals below are sums over all merged snapshots; for example, charging times of
     * 60000 and 30000 ms give 90000.
     */
    @DatabaseField(columnName = Field.CHARGING_TIME)
    override var chargingTimeInMillis: Long = 0
        private set

    @DatabaseField(columnName = Field.FULL_TIME)
    override var fullTimeInMillis: Long = 0
        private set

    @DatabaseField(columnName = Field.DISCHARGING_TIME)
    override var dischargingTimeInMillis: Long = 0
        private set

    @DatabaseField(columnName = Field.NOT_CHARGING_TIME)
    override var notChargingTimeInMillis: Long = 0
        private set

    /**
     * JSON of the latest cell seen in each battery state; a snapshot without that cell leaves the
     * earlier one in place.
     */
    @DatabaseField(columnName = Field.CELL_CHARGING)
    private var cellChargingRaw: String? = null

    @DatabaseField(columnName = Field.CELL_FULL)
    private var cellFullRaw: String? = null

    @DatabaseField(columnName = Field.CELL_DISCHARGING)
    private var cellDischargingRaw: String? = null

    @DatabaseField(columnName = Field.CELL_NOT_CHARGING)
    private var cellNotChargingRaw: String? = null

    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private var dataSimConnectionStatus: String? = null

    @DatabaseField(columnName = Field.SDK_VERSION)
    override var sdkVersion: Int = 353
        private set

    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    override var sdkVersionName: String = "3.5.15"
        private set

    /**
     * Window start, rebuilt from the millis and timezone columns on each read.
     */
    override val date: WeplanDate
        get() = WeplanDate(timestamp, timezone)

    /**
     * Parses the stored JSON on every access and caches nothing, so each read parses again.
     */
    override val cellCharging: CellSnapshot?
        get() = CellSnapshot.parse(cellChargingRaw)

    override val cellDischarging: CellSnapshot?
        get() = CellSnapshot.parse(cellDischargingRaw)

    override val cellFull: CellSnapshot?
        get() = CellSnapshot.parse(cellFullRaw)

    override val cellNotCharging: CellSnapshot?
        get() = CellSnapshot.parse(cellNotChargingRaw)

    /**
     * A null column maps to UnknownSimNetworkSnapshot.
     */
    override val simConnectionStatus: SimNetworkSnapshot
        get() = dataSimConnectionStatus?.let { SimNetworkSnapshot.deserialize(it) } ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot

    override val isGeoReferenced: Boolean
        get() = false

    /**
     * Fills a new row for the window starting at dateTime and returns this same instance.
     */
    fun invoke(dateTime: WeplanDate, granularity: Int, sdkSubscription: SdkSubscription): BatteryStatusEntity {
        // Only the key columns are set here; on a new instance, levels stay at -1 and times at 0
        // until updateData runs.
        timestamp = dateTime.millis
        timezone = dateTime.toLocalDate().timezone
        this.granularity = granularity
        subscriptionId = sdkSubscription.subscriptionId
        return this
    }

    /**
     * Adds the snapshot's times, keeps the first start level and the last end level, widens
     * min/max, and keeps the latest cell seen in each state.
     */
    override fun updateData(batteryStatus: BatteryStatus) {
        // The start level doubles as the first-merge marker: if a merged snapshot itself reports a
        // start of -1, the next merge is again treated as the first and overwrites start, min and
        // max.
        if (batteryStartPercentageLevel == -1) {
            batteryStartPercentageLevel = batteryStatus.batteryStartPercentageLevel
            minBatteryPercentageLevel = batteryStatus.minBatteryPercentageLevel
            maxBatteryPercentageLevel = batteryStatus.maxBatteryPercentageLevel
        } else {
            // Example: a row with min 40 and max 60 that merges a snapshot with min 35 and max 55
            // ends with min 35 and max 60.
            minBatteryPercentageLevel = min(minBatteryPercentageLevel, batteryStatus.minBatteryPercentageLevel)
            maxBatteryPercentageLevel = max(maxBatteryPercentageLevel, batteryStatus.maxBatteryPercentageLevel)
        }
        batteryEndPercentageLevel = batteryStatus.batteryEndPercentageLevel
        chargingTimeInMillis += batteryStatus.chargingTimeInMillis
        fullTimeInMillis += batteryStatus.fullTimeInMillis
        dischargingTimeInMillis += batteryStatus.dischargingTimeInMillis
        notChargingTimeInMillis += batteryStatus.notChargingTimeInMillis
        batteryStatus.cellCharging?.let { cellChargingRaw = it.toJsonString() }
        batteryStatus.cellFull?.let { cellFullRaw = it.toJsonString() }
        batteryStatus.cellDischarging?.let { cellDischargingRaw = it.toJsonString() }
        batteryStatus.cellNotCharging?.let { cellNotChargingRaw = it.toJsonString() }
        // Overwritten on every merge, so the last snapshot's SIM status is the one stored.
        dataSimConnectionStatus = batteryStatus.simConnectionStatus.toJsonString()
    }
}
