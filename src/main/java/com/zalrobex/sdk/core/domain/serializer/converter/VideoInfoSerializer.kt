/*
 * Maps media info to and from a flat JSON object with four keys. serialize writes each field, and
 * deserialize reads the same keys back through JsonVideoInfo; the score property travels under the
 * key pixelWidthHeightRatio.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.MediaInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class VideoInfoSerializer: ItemSerializer<MediaInfo> {

    companion object {}

    /**
     * Each absent key takes its value from MediaInfo.EmptyMediaInfo, so an empty object reads back as equal
     * field-by-field to EmptyMediaInfo.
     */
    private class JsonVideoInfo(json: JsonObject): MediaInfo {
        override val mediaUri: String =
            json.get("mediaUri")?.asString ?: MediaInfo.EmptyMediaInfo.mediaUri

        override val width: Int =
            json.get("width")?.asInt ?: MediaInfo.EmptyMediaInfo.width

        override val height: Int =
            json.get("height")?.asInt ?: MediaInfo.EmptyMediaInfo.height

        /**
         * The key name differs from the property name and must stay in step with the key written
         * in serialize.
         */
        override val score: Float =
            json.get("pixelWidthHeightRatio")?.asFloat ?: MediaInfo.EmptyMediaInfo.score

    }
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MediaInfo? {
        // Null input gives null; a non-object element fails the cast with ClassCastException.
        return (json as JsonObject?)?.run {
            JsonVideoInfo(this)
        }
    }

    override fun serialize(
        src: MediaInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A null source returns null rather than an empty object.
        return src?.run {
            JsonObject().apply {
                addProperty("mediaUri", mediaUri)
                addProperty("width", width)
                addProperty("height", height)
                addProperty("pixelWidthHeightRatio", score)
            }
        }
    }
}
