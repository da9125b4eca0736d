/*
 * Converts cell-scan settings to and from a flat JSON object with four keys, one per setting.
 * serialize writes every key from the source. deserialize wraps the object in
 * JsonCellScanSettings, whose fields each read their key once and fall back to DefaultSettings
 * separately, so a partial object still yields a complete settings value.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellScanSettings
import com.zalrobex.weplansdk.CellScanSettings.DefaultSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for CellScanSettings; absent keys take DefaultSettings' values.
 */
internal class LocationCellSettingsSerializer : ItemSerializer<CellScanSettings> {

    /**
     * Each field is evaluated when the object is built, so a malformed value, such as text where a
     * number is expected, throws from deserialize rather than on a later read.
     */
    private class JsonCellScanSettings(json: JsonObject) : CellScanSettings {
        override val locationMaxTimeElapsedMillis = json.get("locationMaxTimeElapsedMillis")?.asLong ?: DefaultSettings.locationMaxTimeElapsedMillis
        override val locationMinAccuracy = json.get("locationMinAccuracy")?.asFloat ?: DefaultSettings.locationMinAccuracy
        override val locationGeohashLevel = json.get("locationGeohashLevel")?.asInt ?: DefaultSettings.locationGeohashLevel
        override val cellBanTime = json.get("cellBanTime")?.asLong ?: DefaultSettings.cellBanTime
    }

    /**
     * A non-object element, such as a JSON array, fails the cast with ClassCastException.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CellScanSettings =
        JsonCellScanSettings(json as JsonObject)

    override fun serialize(src: CellScanSettings, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("locationMaxTimeElapsedMillis", src.locationMaxTimeElapsedMillis)
            addProperty("locationMinAccuracy", src.locationMinAccuracy)
            addProperty("locationGeohashLevel", src.locationGeohashLevel)
            addProperty("cellBanTime", src.cellBanTime)
        }
}
