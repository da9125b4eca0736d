package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.SensorSettings

/** Gson converter for SensorSettings, which holds no values of its own: it reads back as the defaults. */
internal class SensorListWindowSettingsSerializer : ItemSerializer<SensorSettings> {

    override fun serialize(src: SensorSettings, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = JsonObject()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SensorSettings =
        SensorSettings.DefaultSensorSettings
}
