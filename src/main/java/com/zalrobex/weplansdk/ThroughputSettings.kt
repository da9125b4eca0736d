/*
 * Throughput limits with a fixed default instance and JSON conversion both ways. Conversion goes
 * through one lazily built Gson, shared through the companion, that applies
 * GlobalThroughputSettingsSerializer to the whole ThroughputSettings hierarchy.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.GlobalThroughputSettingsSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder

interface ThroughputSettings {
    val maxSnapshotsPerSession: Int
    val maxInvalidEventsPerSession: Int
    val minTotaUploadBytes: Long
    val minTotaDownloadBytes: Long
    val thresholdUploadBytes: Long
    val thresholdDownloadBytes: Long

    val isDefaultSetting: Boolean
        get() = false

    /**
     * Passing ThroughputSettings as the declared type makes Gson use the registered hierarchy
     * adapter for any implementation.
     */
    fun toJsonString(): String = gson.toJson(this, ThroughputSettings::class.java)

    object DefaultThroughputSettings : ThroughputSettings {
        override val maxSnapshotsPerSession: Int = Int.MAX_VALUE
        override val maxInvalidEventsPerSession: Int = 5
        override val minTotaUploadBytes: Long = 0
        override val minTotaDownloadBytes: Long = 0
        // Both thresholds are 100 * 1024 = 102400 bytes.
        override val thresholdUploadBytes: Long = 100 * 1024
        override val thresholdDownloadBytes: Long = 100 * 1024
    }

    companion object ThroughputSettingsFactory {
        /**
         * The hierarchy adapter handles ThroughputSettings and every subtype, including
         * DefaultThroughputSettings; excludeFieldsWithoutExposeAnnotation affects only types Gson
         * handles by reflection.
         */
        private val gsonLazy: Lazy<Gson> = lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(
                    ThroughputSettings::class.java, GlobalThroughputSettingsSerializer()
                )
                .create()
        }
        private val gson by gsonLazy

        /**
         * A null input returns null without calling Gson; otherwise the registered serializer
         * builds the result.
         */
        fun fromJsonString(jsonString: String?): ThroughputSettings? {
            return jsonString?.let { gson.fromJson(jsonString, ThroughputSettings::class.java) }
        }
    }
}
