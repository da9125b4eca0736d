/*
 * Describes how sensors are sampled: a lock time, a wait time and which Android sensor types to
 * read. DefaultSensorConfig supplies fixed values, a 20,000 ms lock, a 2,000 ms wait and three
 * sensor types. Settings convert to and from JSON through one lazily created serializer shared by
 * all instances.
 */
package com.zalrobex.weplansdk

import java.util.concurrent.TimeUnit

interface SensorAcquisitionSettings {

    val lockTimeInMillis: Long
    val sensorTypeList: List<String>
    val waitTimeInMillis: Long

    object DefaultSensorConfig : SensorAcquisitionSettings {
        override val lockTimeInMillis: Long
            get() = TimeUnit.SECONDS.toMillis(20)
        /**
         * Each access builds a new list, so changing a returned list does not affect later reads.
         */
        override val sensorTypeList: List<String>
            get() = listOf(
                "android.sensor.accelerometer",
                "android.sensor.proximity",
                "android.sensor.light"
            )
        override val waitTimeInMillis: Long
            get() = TimeUnit.SECONDS.toMillis(2)
    }
    fun toJsonString(): String = serializer.toJson(this)
    companion object {
        private val serializer: JsonConverter<SensorAcquisitionSettings> by lazy {
            SerializerFactory.createSerializer(SensorAcquisitionSettings::class.java)}

        // A null input gives null without calling the serializer.
        fun fromJson(json: String?): SensorAcquisitionSettings? = json?.let { serializer.fromJson(it) }
    }
}
