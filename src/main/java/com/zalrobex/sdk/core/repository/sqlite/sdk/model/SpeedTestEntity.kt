/*
 * Stores one speed test as a single ORMLite row. setCustomData is the write path: it turns each
 * part of the incoming SpeedTestInfo into a JSON string or plain column. The overridden getters
 * are the read path: they parse or convert those columns again on every access, and nothing is
 * cached. Callers that read a result several times therefore parse it each time, and a getter only
 * returns saved data after setCustomData has filled the row.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping.PingResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.SpeedTestStreamResult
import com.zalrobex.weplansdk.ExtendedSyncable
import com.zalrobex.weplansdk.KpiOrigin
import com.zalrobex.weplansdk.PingReport
import com.zalrobex.weplansdk.SpeedTestInfo
import com.zalrobex.weplansdk.SpeedTestResults
import com.zalrobex.weplansdk.SpeedTestSettings
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row of the "speed_test" table: one speed test with its settings, ICMP ping, download, upload and
 * ping results and test point, each as JSON, and the host test it was run for.
 */
@DatabaseTable(tableName = "speed_test")
internal class SpeedTestEntity : EventSyncableEntity<SpeedTestInfo>(), ExtendedSyncable {

    /**
     * These are the column names for this table's own columns; queries and existing rows depend on
     * these exact strings.
     */
    object Field {
        const val CONFIG = "config"
        const val PING_ICMP = "ping_icmp"
        const val DOWNLOAD_RESULT = "download_result"
        const val UPLOAD_RESULT = "upload_result"
        const val PING_RESULT = "ping_result"
        const val TEST_POINT = "test_point"
        const val HOST_TEST_ID = "host_test_id"
        const val ORIGIN = "origin"
    }

    @DatabaseField(columnName = Field.CONFIG)
    private var configRaw: String? = null

    @DatabaseField(columnName = Field.PING_ICMP)
    private var pingIcmpRaw: String? = null

    @DatabaseField(columnName = Field.DOWNLOAD_RESULT)
    private var downloadResultRaw: String? = null

    @DatabaseField(columnName = Field.UPLOAD_RESULT)
    private var uploadResultRaw: String? = null

    @DatabaseField(columnName = Field.PING_RESULT)
    private var pingResultRaw: String? = null

    @DatabaseField(columnName = Field.TEST_POINT)
    private var testPointRaw: String? = null

    /**
     * Starts empty and is overwritten by setCustomData with the snapshot's host test id.
     */
    @DatabaseField(columnName = Field.HOST_TEST_ID)
    private var hostTestIdValue: String = ""

    /**
     * Kept as the enum's integer value; a row that setCustomData never filled keeps Unknown's
     * code.
     */
    @DatabaseField(columnName = Field.ORIGIN)
    private var originCode: Int = KpiOrigin.Unknown.value

    /**
     * The download, upload and ping results are optional, so a missing result leaves its column
     * null. The config, ICMP ping and test point columns are written on every call.
     */
    override fun setCustomData(syncableInfo: SpeedTestInfo) {
        configRaw = syncableInfo.config.toJsonString()
        pingIcmpRaw = syncableInfo.pingIcmpResult.toJsonString()
        downloadResultRaw = syncableInfo.speedTest.downloadResult?.toJsonString()
        uploadResultRaw = syncableInfo.speedTest.uploadResult?.toJsonString()
        pingResultRaw = syncableInfo.speedTest.pingResult?.toJsonString()
        testPointRaw = syncableInfo.testPoint.toJsonString()
        hostTestIdValue = syncableInfo.hostTestId
        originCode = syncableInfo.origin.value
    }

    /**
     * When fromJsonString yields null, such as for a null column, the getter falls back to
     * EmptySpeedTestSettings, so callers never see null.
     */
    override val config: SpeedTestSettings
        get() = SpeedTestSettings.fromJsonString(configRaw) ?: SpeedTestSettings.EmptySpeedTestSettings

    /**
     * The results below throw NullPointerException when their column is empty; every saved row
     * has them.
     */
    override val pingIcmpResult: PingReport
        get() = PingReport.fromJson(pingIcmpRaw)!!

    /**
     * Builds a new StoredSpeedTestResults on each access. Each of the three parts is null wherever
     * its parse yields null, as for a result that setCustomData found missing.
     */
    override val speedTest: SpeedTestResults
        get() = StoredSpeedTestResults(
            downloadResult = SpeedTestStreamResult.fromJsonString(downloadResultRaw),
            pingResult = PingResult.fromJsonString(pingResultRaw),
            uploadResult = SpeedTestStreamResult.fromJsonString(uploadResultRaw)
        )

    /**
     * Falls back to DefaultTestPoint whenever parsing the column yields null.
     */
    override val testPoint: TestPoint
        get() = TestPoint.fromJsonString(testPointRaw) ?: TestPoint.DefaultTestPoint

    override val hostTestId: String
        get() = hostTestIdValue

    /**
     * Converts the stored integer back to the enum through KpiOrigin.fromValue.
     */
    override val origin: KpiOrigin
        get() = KpiOrigin.fromValue(originCode)

    /**
     * A read-only holder that returns the three parsed results as SpeedTestResults without keeping
     * them on the entity.
     */
    private class StoredSpeedTestResults(
        override val downloadResult: SpeedTestStreamResult?,
        override val pingResult: PingResult?,
        override val uploadResult: SpeedTestStreamResult?
    ) : SpeedTestResults
}
