/*
 * Converts a connection state to a flat JSON object and back. Enums are stored as numeric values,
 * carrier channels as an int array and the nested sensor as a sub-object. The nested sensor goes
 * through a separate Gson instance, built once in the companion object and shared by serialize and
 * JsonServiceState. Deserialization wraps the object in JsonServiceState, which reads every key at
 * construction, so the keys that serialize writes must stay identical to the ones read there.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.google.gson.JsonArray
import com.zalrobex.weplansdk.CoverageStatus
import com.zalrobex.weplansdk.CoverageType
import com.zalrobex.weplansdk.DuplexType
import com.zalrobex.weplansdk.RadioTechnology
import com.zalrobex.weplansdk.RoamingType
import com.zalrobex.weplansdk.Sensor
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.ServiceState2
import com.zalrobex.weplansdk.SignalLevel

/** Gson converter for ServiceState2; absent keys take UnknownCellConnectionStatus's values. */
internal class ServiceStateSnapshotSerializer : ItemSerializer<ServiceState2> {

    /**
     * The Gson instance is lazy, so it is built on first use and then shared by every instance of
     * this converter.
     */
    companion object {
        /** Writes and reads the nested sensor through its own converter. */
        private val gson by lazy { SerializerFactory.createGson(listOf(Sensor::class.java)) }
    }

    private class JsonServiceState(json: JsonObject) : ServiceState2 {
        /**
         * A missing sensor key gives Sensor.Unknown without calling Gson.
         */
        override val sensor: Sensor = json.get("sensor")?.let { gson.fromJson(it, Sensor::class.java) } ?: Sensor.Unknown
        override val signalLevel = SignalLevel.fromValue(json.get("signalLevel")?.asInt ?: SignalLevel.Unknown.value)
        override val dataRoaming = RoamingType.fromValue(json.get("dataRoaming")?.asInt ?: RoamingType.Unknown.getValue())
        /**
         * A missing array gives an empty list. An element that is not a number makes asInt throw.
         */
        override val carrierChannels = json.get("carrierChannels")?.asJsonArray?.map { it.asInt } ?: listOf()
        /**
         * A missing channel reads as -1, not 0.
         */
        override val channel = json.get("channel")?.asInt ?: -1
        override val dataCoverage = CoverageType.fromType(json.get("dataCoverage")?.asInt ?: CoverageType.COVERAGE_UNKNOWN.type)
        /**
         * Both radio technologies fall back to the raw value 0 rather than to a named constant.
         */
        override val dataRadioTechnology = RadioTechnology.fromValue(json.get("dataRadioTechnology")?.asInt ?: 0)
        override val duplexMode = DuplexType.fromValue(json.get("duplexMode")?.asInt ?: DuplexType.Unknown.value)
        override val nrState = CoverageStatus.fromValue(json.get("nrState")?.asInt ?: CoverageStatus.None.value)
        override val voiceCoverage = CoverageType.fromType(json.get("voiceCoverage")?.asInt ?: CoverageType.COVERAGE_UNKNOWN.type)
        override val voiceRadioTechnology = RadioTechnology.fromValue(json.get("voiceRadioTechnology")?.asInt ?: 0)
        override val voiceRoaming = RoamingType.fromValue(json.get("voiceRoaming")?.asInt ?: RoamingType.Unknown.getValue())
        /**
         * These two flags are private because the interface exposes them through
         * isCarrierAggregationEnabled and isUnknown. They are written under the keys
         * carrierAggregation and isUnknown.
         */
        private val carrierAggregation = json.get("carrierAggregation")?.asBoolean ?: false
        private val unknown = json.get("isUnknown")?.asBoolean ?: false

        override fun isCarrierAggregationEnabled(): Boolean = carrierAggregation
        override fun isUnknown(): Boolean = unknown
        /**
         * Builds its text through the interface's shared default, not through this converter.
         */
        override fun toJsonString(): String = ServiceState2.CellConnectionStatusDefaults.toJsonStringDefault(this)
    }

    override fun serialize(src: ServiceState2, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            add("sensor", gson.toJsonTree(src.sensor, Sensor::class.java))
            addProperty("signalLevel", src.signalLevel.value)
            addProperty("dataRoaming", src.dataRoaming.getValue())
            add("carrierChannels", JsonArray().apply { src.carrierChannels.forEach { add(it) } })
            addProperty("channel", src.channel)
            addProperty("dataCoverage", src.dataCoverage.type)
            addProperty("dataRadioTechnology", src.dataRadioTechnology.value)
            addProperty("duplexMode", src.duplexMode.value)
            addProperty("nrState", src.nrState.value)
            addProperty("voiceCoverage", src.voiceCoverage.type)
            addProperty("voiceRadioTechnology", src.voiceRadioTechnology.value)
            addProperty("voiceRoaming", src.voiceRoaming.getValue())
            addProperty("carrierAggregation", src.isCarrierAggregationEnabled())
            addProperty("isUnknown", src.isUnknown())
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ServiceState2 =
        JsonServiceState(json.asJsonObject)
}
