/*
 * Converts a LevelRange to a flat JSON object of up to five ints, and back. Reading happens in
 * JsonCpuCore's constructor, which fills each property once. Only the value key stays nullable,
 * and the other keys fall back to LevelRange.Empty.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.LevelRange

/**
 * Gson converter for LevelRange (one CPU core). A null value is not written and reads back as null;
 * other absent keys take the LevelRange.Empty value.
 */
internal class CpuCoreSerializer : ItemSerializer<LevelRange> {

    /**
     * All properties are read from json eagerly at construction; a present key holding something
     * that is not a number makes asInt throw.
     */
    private class JsonCpuCore(json: JsonObject) : LevelRange {
        /**
         * Kept nullable, so a missing "value" key stays distinct from every number.
         */
        override val nullableValue: Int? = json.get("value")?.asInt
        override val minValue: Int = json.get("minValue")?.asInt ?: LevelRange.Empty.minValue
        override val maxValue: Int = json.get("maxValue")?.asInt ?: LevelRange.Empty.maxValue
        override val currentValue: Int = json.get("currentValue")?.asInt ?: LevelRange.Empty.currentValue
        override val status: Int = json.get("status")?.asInt ?: LevelRange.Empty.status
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LevelRange {
        // Input that is not a JSON object throws ClassCastException.
        return JsonCpuCore(json as JsonObject)
    }

    override fun serialize(src: LevelRange, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            // Written only when non-null, which matches the nullable read.
            src.nullableValue?.let { addProperty("value", it) }
            addProperty("minValue", src.minValue)
            addProperty("maxValue", src.maxValue)
            addProperty("currentValue", src.currentValue)
            addProperty("status", src.status)
        }
    }
}
