/*
 * Describes the outcome of a ping run: its target, settings, exit code, per-reply responses and
 * summary stats. Reports convert to JSON and back through one serializer that the companion
 * creates on first use. copy produces a snapshot that keeps every scalar field and the stats but
 * not the replies.
 */
package com.zalrobex.weplansdk

interface PingReport {
    val url: String
    val ip: String
    val interval: Long
    val count: Int
    val exitValue: ProcessExitCode
    val response: PingResponse?
        get() = responses.firstOrNull()
    val responses: List<PingResponse>
    val stats: PingStats
    val error: String

    /**
     * Each field is read once up front, so the snapshot keeps these values even if the source's
     * getters later return others; responses is always empty in the copy, which also makes its
     * response null.
     */
    fun copy(): PingReport {
        val reportUrl = url
        val reportIp = ip
        val reportInterval = interval
        val reportCount = count
        val reportExitValue = exitValue
        val reportStats = stats
        val reportError = error
        return object : PingReport {
            override val url: String
                get() = reportUrl

            override val ip: String
                get() = reportIp

            override val interval: Long
                get() = reportInterval

            override val count: Int
                get() = reportCount

            override val exitValue: ProcessExitCode
                get() = reportExitValue

            override val error: String
                get() = reportError

            override val responses: List<PingResponse>
                get() = emptyList()

            override val stats: PingStats
                get() = reportStats
        }
    }

    fun toJsonString(): String {
        // Uses the companion's serializer, created through SerializerFactory on first use.
        return serializer.toJson(this)
    }

    interface PingStats {
        val packetInfo: PacketInfo
        val latencyInfo: LatencyInfo
        val jitter: JitterInfo

        interface LatencyInfo {
            val min: Double
            val max: Double
            val avg: Double
            val mDev: Double
        }

        interface PacketInfo {
            val transmitted: Int
            val received: Int
            val loss: Double
            val time: Int
        }

        interface JitterInfo {
            val min: Double
            val max: Double
            val avg: Double
        }
    }

    interface PingResponse {
        val ip: String
        val url: String
        val time: Double
        val ttl: Int
        val sequence: Int
        val size: Int
    }

    companion object PingReportSerializer {
        private val serializerLazy = lazy { SerializerFactory.createSerializer(PingReport::class.java) }
        private val serializer: JsonConverter<PingReport>
                get() = serializerLazy.value

        fun fromJson(json: String?): PingReport? {
            // Null input returns null without creating the serializer.
            return json?.let { serializer.fromJson(it) }
        }
    }

}
