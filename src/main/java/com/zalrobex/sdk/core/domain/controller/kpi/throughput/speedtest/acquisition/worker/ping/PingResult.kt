/*
 * Holds a speed test ping step's counts and its latency and jitter stats. It converts them to and
 * from JSON through one lazily built converter that both directions share.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping

import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.PingReport
import com.zalrobex.weplansdk.SerializerFactory

/**
 * Outcome of the speed test ping step: pings sent, pings answered, latency and jitter.
 */
interface PingResult {
    val count: Int
    val success: Int
    val latency: PingReport.PingStats.LatencyInfo
    val jitter: PingReport.PingStats.JitterInfo

    /**
     * Uses the companion's converter, which is created on the first call to either method.
     */
    fun toJsonString(): String = serializer.toJson(this)

    companion object {
        private val serializer: JsonConverter<PingResult> by lazy { SerializerFactory.createSerializer(PingResult::class.java) }

        // Null input gives null without creating the converter.
        fun fromJsonString(json: String?): PingResult? = json?.let { serializer.fromJson(it) }
    }
}
