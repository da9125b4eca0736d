/*
 * Converts the mobility settings to JSON and back. serialize writes the enabled flag and eight
 * tuning values, each under its property name. deserialize builds JsonMobilityConfig, whose fields
 * read the same keys once at construction and take DefaultMobilityConfig's value for any absent
 * key. The values are of different numeric types, so each read uses asInt, asFloat or asDouble to
 * match its property.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.MobilityConfig
import com.zalrobex.weplansdk.MobilityConfig.DefaultMobilityConfig

/** Gson converter for MobilityConfig; absent keys take DefaultMobilityConfig's values. */
internal class MobilityIntervalSettingsSerializer : ItemSerializer<MobilityConfig> {

    /**
     * A partial object keeps every other setting: {"enabled": false} gives a disabled config whose
     * eight values all come from DefaultMobilityConfig.
     */
    private class JsonMobilityConfig(json: JsonObject) : MobilityConfig {
        /**
         * Kept private and exposed through isEnabled, because the interface declares it as a
         * function rather than a property.
         */
        private val enabled = json.get("enabled")?.asBoolean ?: DefaultMobilityConfig.isEnabled()
        /**
         * A JSON null under any key is not treated as absent: get returns JsonNull and the
         * as-accessor throws, so the default does not apply.
         */
        override val minWindowsForMobilityChange = json.get("minWindowsForMobilityChange")?.asInt ?: DefaultMobilityConfig.minWindowsForMobilityChange
        override val triggerLockGpsSpeed = json.get("triggerLockGpsSpeed")?.asFloat ?: DefaultMobilityConfig.triggerLockGpsSpeed
        override val unlockStillLocationDistance = json.get("unlockStillLocationDistance")?.asFloat ?: DefaultMobilityConfig.unlockStillLocationDistance
        override val hintNeighboringCellsMin = json.get("hintNeighboringCellsMin")?.asDouble ?: DefaultMobilityConfig.hintNeighboringCellsMin
        override val hintCellsMinForInVehicle = json.get("hintCellsMinForInVehicle")?.asInt ?: DefaultMobilityConfig.hintCellsMinForInVehicle
        override val hintConcentratedCellsMinForInVehicle = json.get("hintConcentratedCellsMinForInVehicle")?.asInt ?: DefaultMobilityConfig.hintConcentratedCellsMinForInVehicle
        override val hintCellsMaxForStill = json.get("hintCellsMaxForStill")?.asInt ?: DefaultMobilityConfig.hintCellsMaxForStill
        override val hintMaxTimeCellMinutes = json.get("hintMaxTimeCellMinutes")?.asInt ?: DefaultMobilityConfig.hintMaxTimeCellMinutes

        override fun isEnabled(): Boolean = enabled
    }

    override fun serialize(src: MobilityConfig, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("enabled", src.isEnabled())
            addProperty("minWindowsForMobilityChange", src.minWindowsForMobilityChange)
            addProperty("triggerLockGpsSpeed", src.triggerLockGpsSpeed)
            addProperty("unlockStillLocationDistance", src.unlockStillLocationDistance)
            addProperty("hintNeighboringCellsMin", src.hintNeighboringCellsMin)
            addProperty("hintCellsMinForInVehicle", src.hintCellsMinForInVehicle)
            addProperty("hintConcentratedCellsMinForInVehicle", src.hintConcentratedCellsMinForInVehicle)
            addProperty("hintCellsMaxForStill", src.hintCellsMaxForStill)
            addProperty("hintMaxTimeCellMinutes", src.hintMaxTimeCellMinutes)
        }

    /**
     * asJsonObject throws IllegalStateException for a non-object element.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MobilityConfig =
        JsonMobilityConfig(json.asJsonObject)
}
