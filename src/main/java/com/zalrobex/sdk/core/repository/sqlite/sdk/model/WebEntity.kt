/*
 * Stores one web page analysis as a single ORMLite row. setCustomData writes the analysis as JSON
 * together with the host test id and origin code. Each getter rebuilds its value from those
 * columns on every access.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.KpiOrigin
import com.zalrobex.weplansdk.WebAnalysisConfig
import com.zalrobex.weplansdk.WebAnalysisProvider
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row of the "web" table: one web page analysis as JSON and the host test it was run for.
 */
@DatabaseTable(tableName = "web")
internal class WebEntity : EventSyncableEntity<WebAnalysisProvider>(), JsonSerializable {

    object Field {
        const val WEB_ANALYSIS = "web_analysis"
        const val HOST_TEST_ID = "host_test_id"
        const val ORIGIN = "origin"
    }

    /**
     * Stays null until setCustomData writes the serialized analysis into it.
     */
    @DatabaseField(columnName = Field.WEB_ANALYSIS)
    private var webAnalysisRaw: String? = null

    @DatabaseField(columnName = Field.HOST_TEST_ID)
    private var hostTestIdValue: String = ""

    @DatabaseField(columnName = Field.ORIGIN)
    private var originCode: Int = KpiOrigin.Unknown.value

    override fun setCustomData(syncableInfo: WebAnalysisProvider) {
        webAnalysisRaw = syncableInfo.webAnalysis.toJsonString()
        hostTestIdValue = syncableInfo.hostTestId
        originCode = syncableInfo.origin.value
    }

    /**
     * Parses with WebAnalysisConfig.parse. A null result becomes EmptyWebAnalysisConfig, so the
     * property is never null.
     */
    override val webAnalysis: WebAnalysisConfig
        get() = WebAnalysisConfig.parse(webAnalysisRaw) ?: WebAnalysisConfig.EmptyWebAnalysisConfig

    override val hostTestId: String
        get() = hostTestIdValue

    /**
     * Turns the stored integer code back into a KpiOrigin through fromValue.
     */
    override val origin: KpiOrigin
        get() = KpiOrigin.fromValue(originCode)
}
