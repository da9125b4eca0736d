/*
 * Converts a CellSnapshot to JSON and back. Type, id and date are flat keys. The identity is
 * embedded as its own JSON text and parsed back by the identity deserializer of the stored cell
 * type. Signals and location are handed to whatever ItemSerializer SerializerRegistry holds for
 * their class. JsonCellSnapshot does all of this at construction, so the cell type must be read
 * before the parts that depend on it.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellIdentity2.CellIdentityFactory.deserializeToIdentity
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.CellSnapshot
import com.zalrobex.weplansdk.CellSnapshot.CellDataDefaults.toCellSdkDefault
import com.zalrobex.weplansdk.CellSnapshot.CellDataDefaults.toJsonStringDefault
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.SerializerRegistry
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for CellSnapshot; signals and location go through the serializers registered
 * for their classes.
 */
internal class CellDataSerializer : ItemSerializer<CellSnapshot> {

    private class JsonCellSnapshot(json: JsonObject, context: JsonDeserializationContext) : CellSnapshot {
        /**
         * Declared first because identity and both signals below use it; moved after them, it
         * would not yet be set when they are read.
         */
        override val type = CellType.fromValue(json.get("type")?.asInt ?: CellType.UNKNOWN.value)
        override val cellId = json.get("cellId")?.asLong ?: CellIdentity2.UnknownCellIdentity.cellId
        /**
         * The timestamp falls back to 0 and the timezone stays null when absent, matching
         * serialize, which writes the timezone only when it is set.
         */
        override val date = WeplanDate(json.get("timestamp")?.asLong ?: 0L, json.get("timezone")?.asString)
        override val identity = json.get("identity")?.let { type.deserializeToIdentity(it.toString()) }
        /**
         * Both signals are parsed with the serializer for the primary type's signal class,
         * whatever class wrote them; with no registered serializer, the signal is null.
         */
        override val signalStrength = json.get("signal")?.let { read<CellSignal>(it, type.primary.signalClazz, context) }
        override val secondaryCellSignal = json.get("secondarySignal")
            ?.let { read<CellSignal>(it, type.primary.signalClazz, context) }
        override val userLocation = json.get("location")?.let { read<LocationReadable>(it, LocationReadable::class.java, context) }
        override fun toCellSdk() = toCellSdkDefault()
        override fun toJsonString() = toJsonStringDefault()
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CellSnapshot =
        JsonCellSnapshot(json as JsonObject, context)

    override fun serialize(src: CellSnapshot, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("type", src.type.value)
            addProperty("cellId", src.cellId)
            addProperty("timestamp", src.date.millis)
            src.date.timezone?.let { addProperty("timezone", it) }
            src.identity?.let { add("identity", JsonParser.parseString(it.toJsonString())) }
            // Written with the serializer for the signal's own cellClass; write returns null when
            // the registry has none.
            src.signalStrength?.let { add("signal", write(it, it.cellClass, context)) }
            src.secondaryCellSignal?.let { add("secondarySignal", write(it, it.cellClass, context)) }
            src.userLocation?.let { add("location", write(it, LocationReadable::class.java, context)) }
        }

    private companion object {
        /**
         * Looks the serializer up on every call and casts it to ItemSerializer<Any>? without a
         * check, so a serializer registered for another type fails only when it runs.
         */
        @Suppress("UNCHECKED_CAST")
        fun serializer(clazz: Class<*>) = SerializerRegistry.serializerFor(clazz) as ItemSerializer<Any>?

        fun write(value: Any, clazz: Class<*>, context: JsonSerializationContext) =
            serializer(clazz)?.serialize(value, clazz, context)

        @Suppress("UNCHECKED_CAST")
        fun <T> read(json: JsonElement, clazz: Class<*>, context: JsonDeserializationContext) =
            serializer(clazz)?.deserialize(json, clazz, context) as T?
    }
}
