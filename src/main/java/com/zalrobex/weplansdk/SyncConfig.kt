/*
 * Describes the sync alarm timing and converts it to and from JSON through a single serializer,
 * created lazily and shared by all instances. fromJson returns null for a null string.
 * DefaultSyncConfig sets a 30-minute interval, a 10-minute first delay, a 55-minute default delay
 * and a 65-minute deadline.
 */
package com.zalrobex.weplansdk

import java.util.concurrent.TimeUnit

interface SyncConfig {
    val intervalAlarmMinutes: Int
    val intervalAlarmType: AlarmType
    val syncAlarmDeadlineMillis: Long
    val syncAlarmDefaultDelayMillis: Long
    val syncAlarmFirstDelayMillis: Long

    fun toJsonString(): String = serializerInstance.toJson(this)

    companion object {
        private val serializerInstance: JsonConverter<SyncConfig> by lazy {
            SerializerFactory.createSerializer(SyncConfig::class.java)
        }

        fun fromJson(json: String?): SyncConfig? {
            return json?.let {
                return serializerInstance.fromJson(json)
            }
        }
    }

    object DefaultSyncConfig : SyncConfig {
        override val intervalAlarmMinutes: Int = 30
        override val intervalAlarmType: AlarmType = AlarmType.Default
        override val syncAlarmDeadlineMillis: Long = TimeUnit.MINUTES.toMillis(65)
        override val syncAlarmDefaultDelayMillis: Long = TimeUnit.MINUTES.toMillis(55)
        override val syncAlarmFirstDelayMillis: Long = TimeUnit.MINUTES.toMillis(10)
    }
}
