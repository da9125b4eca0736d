/*
 * Converts the storage sizes total, free and available to a flat JSON object and back. The reader
 * copies each value at construction.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.NetworkDetail

/**
 * Gson converter for NetworkDetail (storage, in bytes). Absent keys read back as NetworkDetail.Empty values.
 */
internal class StorageStatusSerializer : ItemSerializer<NetworkDetail> {

    private class JsonStorageStatus(json: JsonObject) : NetworkDetail {
        /**
         * A key that holds JSON null makes asLong throw instead of taking the Empty value.
         */
        override val total: Long = json.get("total")?.asLong ?: NetworkDetail.Empty.total
        override val free: Long = json.get("free")?.asLong ?: NetworkDetail.Empty.free
        override val available: Long = json.get("available")?.asLong ?: NetworkDetail.Empty.available
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): NetworkDetail {
        // Uses a cast rather than asJsonObject, so a non-object input fails with
        // ClassCastException instead of IllegalStateException.
        return JsonStorageStatus(json as JsonObject)
    }

    override fun serialize(src: NetworkDetail, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            addProperty("total", src.total)
            addProperty("free", src.free)
            addProperty("available", src.available)
        }
    }
}
