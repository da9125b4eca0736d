package com.zalrobex.weplansdk

/**
 * Settings of the sensor list window, stored as JSON by SensorSettingsRepository.
 */
interface SensorSettings {
    fun toJsonString(): String = parser.toJson(this)

    object DefaultSensorSettings : SensorSettings

    companion object {
        val parser: JsonConverter<SensorSettings> by lazy { SerializerFactory.createSerializer(SensorSettings::class.java) }
    }
}
