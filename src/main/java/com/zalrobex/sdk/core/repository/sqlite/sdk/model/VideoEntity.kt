/*
 * Stores one video test as a single ORMLite row. setCustomData serializes the session stats to
 * JSON and copies the host test id and origin code. The getters parse or convert those columns on
 * each access, so nothing is cached.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.ExtendedDataSource
import com.zalrobex.weplansdk.KpiOrigin
import com.zalrobex.weplansdk.VideoAnalysisSource
import com.zalrobex.weplansdk.VideoSessionStats
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row of the "video" table: one video test, its session stats as JSON and the host test it was run
 * for.
 */
@DatabaseTable(tableName = "video")
internal class VideoEntity : EventSyncableEntity<VideoAnalysisSource>(), ExtendedDataSource {

    object Field {
        const val VIDEO_ANALYSIS = "video_analysis"
        const val HOST_TEST_ID = "host_test_id"
        const val ORIGIN = "origin"
    }

    /**
     * Stays null until setCustomData runs; from then on, videoAnalysis reads its value from this
     * column.
     */
    @DatabaseField(columnName = Field.VIDEO_ANALYSIS)
    private var videoAnalysisRaw: String? = null

    @DatabaseField(columnName = Field.HOST_TEST_ID)
    private var hostTestIdValue: String = ""

    /**
     * Integer code of the origin; a row that was never filled keeps Unknown's code.
     */
    @DatabaseField(columnName = Field.ORIGIN)
    private var originCode: Int = KpiOrigin.Unknown.value

    override fun setCustomData(syncableInfo: VideoAnalysisSource) {
        videoAnalysisRaw = syncableInfo.videoAnalysis.toJsonString()
        hostTestIdValue = syncableInfo.hostTestId
        originCode = syncableInfo.origin.value
    }

    /**
     * When parsing yields null, this falls back to EmptyVideoSessionStats instead of returning
     * null.
     */
    override val videoAnalysis: VideoSessionStats
        get() = VideoSessionStats.fromJsonString(videoAnalysisRaw) ?: VideoSessionStats.EmptyVideoSessionStats

    override val hostTestId: String
        get() = hostTestIdValue

    override val origin: KpiOrigin
        get() = KpiOrigin.fromValue(originCode)
}
