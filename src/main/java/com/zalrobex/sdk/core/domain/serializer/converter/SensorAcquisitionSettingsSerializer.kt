/*
 * Converts SensorAcquisitionSettings to a JSON object of lock time, sensor type names and wait
 * time, and back. The keys differ from the property names: lockTimeInMillis is stored as lockTime
 * and waitTimeInMillis as waitTime. The reader and serialize therefore have to change together.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.google.gson.JsonArray
import com.zalrobex.weplansdk.SensorAcquisitionSettings
import com.zalrobex.weplansdk.SensorAcquisitionSettings.DefaultSensorConfig

/** Gson converter for SensorAcquisitionSettings; absent keys take DefaultSensorConfig's values. */
internal class SensorAcquisitionSettingsSerializer : ItemSerializer<SensorAcquisitionSettings> {

    private class JsonSensorAcquisitionSettings(json: JsonObject) : SensorAcquisitionSettings {
        override val lockTimeInMillis = json.get("lockTime")?.asLong ?: DefaultSensorConfig.lockTimeInMillis
        /**
         * Only an absent key falls back to the default list. An empty array reads back as an empty
         * list, and each element is read with asString.
         */
        override val sensorTypeList = json.get("sensorTypeList")?.asJsonArray?.map { it.asString } ?: DefaultSensorConfig.sensorTypeList
        override val waitTimeInMillis = json.get("waitTime")?.asLong ?: DefaultSensorConfig.waitTimeInMillis
    }

    override fun serialize(src: SensorAcquisitionSettings, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("lockTime", src.lockTimeInMillis)
            // The names are written in list order, and the reader's map keeps that order.
            add("sensorTypeList", JsonArray().apply { src.sensorTypeList.forEach { add(it) } })
            addProperty("waitTime", src.waitTimeInMillis)
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SensorAcquisitionSettings =
        JsonSensorAcquisitionSettings(json.asJsonObject)
}
