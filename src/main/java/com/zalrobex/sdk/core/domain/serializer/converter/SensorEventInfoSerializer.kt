/*
 * Writes a SensorEventInfo as an object holding the sensor under sensorInfo and its readings as an
 * array under events. Each part goes to a SensorInfoSerializer or SingleSensorEventSerializer
 * owned by this converter, not to the Gson context. deserialize walks the same keys back and wraps
 * the results in JsonSensorEventInfo.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.google.gson.JsonArray
import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.weplansdk.CellInfo2
import com.zalrobex.weplansdk.SensorReading

/** Gson converter for SensorEventInfo: the sensor and its readings, each through its own converter. */
internal class SensorEventInfoSerializer : ItemSerializer<SensorEventInfo> {

    /**
     * Created with this converter and called directly, so the nested parts are converted the same
     * way whether or not the surrounding Gson registers them.
     */
    private val sensorInfoSerializer = SensorInfoSerializer()
    private val eventSerializer = SingleSensorEventSerializer()

    private class JsonSensorEventInfo(override val sensorInfo: CellInfo2, override val events: List<SensorReading>) : SensorEventInfo

    override fun serialize(src: SensorEventInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            add("sensorInfo", sensorInfoSerializer.serialize(src.sensorInfo, CellInfo2::class.java, context))
            add("events", JsonArray().apply {
                // Each reading is serialized in list order, so the array keeps the event sequence.
                src.events.forEach { add(eventSerializer.serialize(it, SensorReading::class.java, context)) }
            })
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SensorEventInfo {
        val obj = json.asJsonObject
        // A missing sensorInfo key is handed to the sensor converter as an empty JsonObject, and a
        // missing events key gives an empty list. Readings keep their array order.
        return JsonSensorEventInfo(
            sensorInfoSerializer.deserialize(obj.get("sensorInfo") ?: JsonObject(), CellInfo2::class.java, context),
            obj.get("events")?.asJsonArray?.map { eventSerializer.deserialize(it, SensorReading::class.java, context) } ?: emptyList()
        )
    }
}
