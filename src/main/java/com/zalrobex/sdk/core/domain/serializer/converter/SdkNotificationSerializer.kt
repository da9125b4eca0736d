/*
 * Writes an SdkNotificationInfo as a flat JSON object of icon resource id, title and body. It
 * reads such an object back into JsonSdkNotification, which copies each value when it is built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo

/**
 * Gson converter for SdkNotificationInfo. Absent keys take the SdkNotificationInfo.Default value.
 */
internal class SdkNotificationSerializer : ItemSerializer<SdkNotificationInfo> {

    private class JsonSdkNotification(json: JsonObject) : SdkNotificationInfo {
        /**
         * Each absent key is filled from SdkNotificationInfo.Default on its own, so {"title":"A"}
         * reads back with A as the title and Default's icon and body.
         */
        override val iconResourceId: Int =
            json.get("iconResourceId")?.asInt ?: SdkNotificationInfo.Default.iconResourceId
        override val title: String = json.get("title")?.asString ?: SdkNotificationInfo.Default.title
        override val body: String = json.get("body")?.asString ?: SdkNotificationInfo.Default.body
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SdkNotificationInfo {
        return JsonSdkNotification(json as JsonObject)
    }

    override fun serialize(src: SdkNotificationInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            // Stored as the plain Int the source returns; nothing here checks it against existing
            // resources.
            addProperty("iconResourceId", src.iconResourceId)
            addProperty("title", src.title)
            addProperty("body", src.body)
        }
    }
}
