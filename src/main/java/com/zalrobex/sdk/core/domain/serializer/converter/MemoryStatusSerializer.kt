/*
 * Converts a memory status, total and free bytes, to a two-key JSON object and back; deserialize
 * wraps the object in JsonMemoryStatus, which reads both keys once when built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.DeviceInfo3

/**
 * Gson converter for DeviceInfo3 (memory, in bytes). Absent keys read back as DeviceInfo3.Empty values.
 */
internal class MemoryStatusSerializer : ItemSerializer<DeviceInfo3> {

    private class JsonMemoryStatus(json: JsonObject) : DeviceInfo3 {
        /**
         * Each key falls back on its own, so {"total": 100} reads back with total 100 and free
         * taken from DeviceInfo3.Empty.
         */
        override val total: Long = json.get("total")?.asLong ?: DeviceInfo3.Empty.total
        override val free: Long = json.get("free")?.asLong ?: DeviceInfo3.Empty.free
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DeviceInfo3 {
        // A non-object element fails the cast with ClassCastException.
        return JsonMemoryStatus(json as JsonObject)
    }

    override fun serialize(src: DeviceInfo3, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            addProperty("total", src.total)
            addProperty("free", src.free)
        }
    }
}
