/*
 * Converts a device sensor description to a flat JSON object and back, with one key per property
 * and the two enums written as their numeric values. Deserialization builds a JsonSensorInfo that
 * reads every key once, at construction. Serialize and JsonSensorInfo must therefore use the same
 * key names for a round trip to keep its values.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.CellInfo2
import com.zalrobex.weplansdk.ReportingMode
import com.zalrobex.weplansdk.SensorType

/** Gson converter for the description of a device sensor (CellInfo2). */
internal class SensorInfoSerializer : ItemSerializer<CellInfo2> {

    /**
     * Reads all values eagerly. A missing key gives 0, 0f or an empty string. A key that holds
     * JSON null or a non-numeric value makes the Gson accessor throw, so deserialize fails instead
     * of returning a partial object.
     */
    private class JsonSensorInfo(json: JsonObject) : CellInfo2 {
        /**
         * A missing signal falls back to ReportingMode.UNKNOWN's own value, so fromValue always
         * receives a value that the enum defines.
         */
        override val signal = ReportingMode.fromValue(json.get("signal")?.asInt ?: ReportingMode.UNKNOWN.value)
        override val mcc = json.get("mcc")?.asInt ?: 0
        override val mnc = json.get("mnc")?.asInt ?: 0
        override val cid = json.get("cid")?.asInt ?: 0
        override val operatorAlpha = json.get("operatorAlpha")?.asString ?: ""
        override val operatorNumeric = json.get("operatorNumeric")?.asString ?: ""
        override val rsrp = json.get("rsrp")?.asFloat ?: 0f
        override val rsrq = json.get("rsrq")?.asFloat ?: 0f
        override val pci = json.get("pci")?.asInt ?: 0
        override val snr = json.get("snr")?.asFloat ?: 0f
        override val name = json.get("name")?.asString ?: ""
        override val type = SensorType.fromValue(json.get("type")?.asInt ?: SensorType.UNKNOWN.value)
        override val pciValue = json.get("pciValue")?.asInt ?: 0
    }

    override fun serialize(src: CellInfo2, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("signal", src.signal.value)
            addProperty("mcc", src.mcc)
            addProperty("mnc", src.mnc)
            addProperty("cid", src.cid)
            addProperty("operatorAlpha", src.operatorAlpha)
            addProperty("operatorNumeric", src.operatorNumeric)
            addProperty("rsrp", src.rsrp)
            addProperty("rsrq", src.rsrq)
            addProperty("pci", src.pci)
            addProperty("snr", src.snr)
            addProperty("name", src.name)
            addProperty("type", src.type.value)
            addProperty("pciValue", src.pciValue)
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CellInfo2 =
        JsonSensorInfo(json.asJsonObject)
}
