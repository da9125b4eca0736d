/*
 * Describes byte statistics over a set of snapshots and converts them to and from JSON through one
 * shared, lazily built Gson instance.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.ThroughputSessionStatsSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder

interface ThroughputSessionStats {

    fun getAverageBytes(): Double
    fun getSnapshotCount(): Int
    fun getSumBytes(): Long
    fun getMinBytes(): Long
    fun getMaxBytes(): Long
    fun getMedianBytes(): Double
    fun getStandardDeviationBytes(): Double

    fun toJsonString(): String {
        return serializer.toJson(this, ThroughputSessionStats::class.java)
    }

    companion object {

        private val serializer: Gson by lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(
                    ThroughputSessionStats::class.java,
                    ThroughputSessionStatsSerializer()
                )
                .create()
        }

        fun fromJson(jsonString: String?): ThroughputSessionStats? {
            // A null input yields null without touching Gson.
            jsonString ?: return null
            return serializer.fromJson(
                jsonString,
                ThroughputSessionStats::class.java
            )
        }

    }

}
