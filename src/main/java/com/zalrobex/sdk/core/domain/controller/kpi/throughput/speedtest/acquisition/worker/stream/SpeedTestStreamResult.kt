package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream

import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.Metrics
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.ThroughputTimeStats

/**
 * Outcome of a download or upload step: its stats when it finished, its error when it failed.
 */
interface SpeedTestStreamResult {
    val stats: ThroughputTimeStats?
    val error: Metrics?

    fun toJsonString(): String = serializer.toJson(this)

    companion object {
        private val serializer: JsonConverter<SpeedTestStreamResult> by lazy {
            SerializerFactory.createSerializer(SpeedTestStreamResult::class.java)
        }

        fun fromJsonString(json: String?): SpeedTestStreamResult? = json?.let { serializer.fromJson(it) }
    }
}
