package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.Sensor

/**
 * Gson converter for Sensor. It carries no data, so it is written as an empty object and read back
 * as Sensor.Unknown.
 */
internal class NrInfoSerializer : ItemSerializer<Sensor> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Sensor {
        return Sensor.Unknown
    }

    override fun serialize(src: Sensor, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject()
    }
}
