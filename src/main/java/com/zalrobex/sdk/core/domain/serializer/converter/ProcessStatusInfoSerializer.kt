/*
 * Stores a ProcessStatusInfo as two numeric states, or as an empty object when it is unknown. On
 * reading, the presence of firstState decides which of the two shapes was stored. serialize and
 * deserialize therefore have to agree on firstState as the marker key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.ProcessImportance
import com.zalrobex.weplansdk.ProcessStatusInfo

/**
 * Gson converter for ProcessStatusInfo, states stored by their SDK value. UnknownStatus is written as
 * an empty object, and an object without states reads back as UnknownStatus.
 */
internal class ProcessStatusInfoSerializer : ItemSerializer<ProcessStatusInfo> {

    private class JsonProcessStatusInfo(json: JsonObject) : ProcessStatusInfo {
        override val firstState: ProcessImportance =
            json.get("firstState")?.asInt?.let { ProcessImportance.fromSdkValue(it) } ?: ProcessImportance.UNKNOWN
        override val secondState: ProcessImportance =
            json.get("secondState")?.asInt?.let { ProcessImportance.fromSdkValue(it) } ?: ProcessImportance.UNKNOWN
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ProcessStatusInfo {
        json as JsonObject
        // For example, {} returns UnknownStatus, while {"firstState":1} on its own builds
        // JsonProcessStatusInfo with firstState from fromSdkValue(1) and secondState UNKNOWN.
        return if (json.has("firstState")) JsonProcessStatusInfo(json) else ProcessStatusInfo.UnknownStatus
    }

    override fun serialize(src: ProcessStatusInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            // Both states are written together or not at all, which keeps firstState a reliable
            // marker for deserialize.
            if (!src.isUnknown()) {
                addProperty("firstState", src.firstState.getSdkValue())
                addProperty("secondState", src.secondState.getSdkValue())
            }
        }
    }
}
