/*
 * Persists screen usage counters for one start time and line plan in the "screen_usage" table.
 * invoke seeds a row from ScreenUsageInitialData. After that, addLaunches and addDuration add to
 * the stored totals, and the session setters replace the shortest and longest session values. The
 * getters expose the stored fields through ScreenUsageInfo. Mobility and connection status are
 * stored as strings and fall back to UNKNOWN when absent.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.DataSimConnectionStatus
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.ScreenUsageInfo
import com.zalrobex.weplansdk.ScreenUsageInitialData
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "screen_usage")
class ScreenUsageEntity: ScreenUsageInfo, (Int, WeplanDate, ScreenUsageInitialData, Int) -> ScreenUsageEntity {

    @DatabaseField(generatedId = true, columnName = "_id", allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "timestamp_start")
    private var timestampStart: Long = 0L

    @DatabaseField(columnName = "data_sim_connection_status")
    private var dataSimConnectionStatus: String? = null

    @DatabaseField(columnName = "mobility")
    private var mobilityStatus: String? = null

    @DatabaseField(columnName = "launches")
    private var launches: Int = 0

    @DatabaseField(columnName = "total_duration")
    private var totalDuration: Long = 0L

    @DatabaseField(columnName = "session_min")
    private var sessionMin: Long = 0L

    @DatabaseField(columnName = "session_max")
    private var sessionMax: Long = 0L

    @DatabaseField(columnName = "id_rlp")
    private var idRelationLinePlan: Int = 0

    @DatabaseField(columnName = "timezone")
    private var timezone: String? = null

    @DatabaseField(columnName = "date")
    private var date: String? = null

    @DatabaseField(columnName = "sdk_version")
    private var sdkVersion: Int = 278

    @DatabaseField(columnName = "sdk_version_name")
    private var sdkVersionName: String = "2.11.14"

    /**
     * invoke stores whatever value it is given. The 60 applies only to an entity never filled by
     * invoke.
     */
    @DatabaseField(columnName = "granularity")
    private var granularity: Int = 60

    fun getId(): Int = id

    override fun getDate(): WeplanDate = super.getDate()
    override fun getLaunches(): Int = launches
    /**
     * Adds to the count instead of replacing it, so 3 stored launches plus 2 gives 5, and passing
     * the same launches twice counts them twice.
     */
    override fun addLaunches(launches: Int) {
        this.launches += launches
    }
    override fun getRelationLinePlanId(): Int = idRelationLinePlan
    override fun getTotalDuration(): Long = totalDuration
    override fun addDuration(duration: Long) {
        this.totalDuration += duration
    }
    override fun getSessionMin(): Long = sessionMin
    /**
     * Replaces the value without comparing it to the old one, so the caller decides whether the
     * new session is shorter. The same holds for setSessionMax.
     */
    override fun setSessionMin(sessionMin: Long) {
        this.sessionMin = sessionMin
    }
    override fun getSessionMax(): Long = sessionMax
    override fun setSessionMax(sessionMax: Long) {
        this.sessionMax = sessionMax
    }

    override fun getSdkVersion(): Int {
        return sdkVersion
    }

    override fun getSdkVersionName(): String {
        return sdkVersionName
    }

    /**
     * The column holds the readableName written by invoke, which fromReadableName maps back. A
     * null column gives UNKNOWN.
     */
    override fun getMobilityStatus(): DetectedActivityType {
        return mobilityStatus?.let { mobilityKey ->
            DetectedActivityType.fromReadableName(mobilityKey)
        } ?: DetectedActivityType.UNKNOWN
    }

    override fun getDataSimConnectionStatus(): DataSimConnectionStatus {
        return dataSimConnectionStatus?.let { DataSimConnectionStatus.fromJsonString(it) } ?: DataSimConnectionStatus.UNKNOWN
    }

    override fun getGranularity(): Int = granularity

    /**
     * Rebuilt from the stored millis and timezone, which invoke takes from the same date, so the
     * original local time comes back.
     */
    override fun getStartDate(): WeplanDate = WeplanDate(timestampStart, timezone)

    override fun invoke(
        idRlp: Int,
        date: WeplanDate,
        initialData: ScreenUsageInitialData,
        granularity: Int
    ): ScreenUsageEntity {
        idRelationLinePlan = idRlp
        this.granularity = granularity
        timestampStart = date.millis
        // The zone comes from the date's local form, and getStartDate uses it later to rebuild the
        // date.
        timezone = date.toLocalDate().timezone
        this.date = WeplanDateUtils.formatDateTime(date)
        dataSimConnectionStatus = initialData.getDataSimConnectionStatus().toJsonString()
        mobilityStatus = initialData.getMobilityStatus().readableName
        launches = initialData.getLaunches()
        totalDuration = initialData.getTotalDuration()
        // The seed total serves as the first minimum and the first maximum. With an initial
        // duration of 5000, all three fields start at 5000, and later calls to setSessionMin and
        // setSessionMax move the minimum and maximum apart.
        sessionMin = initialData.getTotalDuration()
        sessionMax = initialData.getTotalDuration()

        return this
    }

    override fun isValid(): Boolean {
        return super.isValid()
    }
}
