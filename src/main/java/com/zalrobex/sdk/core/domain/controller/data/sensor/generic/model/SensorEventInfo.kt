package com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model

import com.zalrobex.weplansdk.CellInfo2
import com.zalrobex.weplansdk.SensorReading
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

/**
 * The readings of one device sensor taken during an acquisition window.
 */
interface SensorEventInfo {
    val sensorInfo: CellInfo2
    val events: List<SensorReading>

    companion object {
        private val serializer by lazy { SerializerFactory.createSerializer(SensorEventInfo::class.java) }
        private val listType = object : TypeToken<List<SensorEventInfo>>() {}

        /** Null or empty input gives no readings. */
        fun parse(json: String?): List<SensorEventInfo> =
            if (json.isNullOrEmpty()) emptyList() else serializer.fromJsonList(json, listType)

        fun toJsonString(events: List<SensorEventInfo>): String = serializer.toJsonList(events, listType)
    }
}
