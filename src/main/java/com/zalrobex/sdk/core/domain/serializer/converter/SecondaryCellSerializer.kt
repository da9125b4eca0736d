/*
 * Converts a secondary cell by first recording its CellType code, then using that type's secondary
 * identity and signal classes to choose how the nested parts are written and read. A lazily built
 * Gson does the nested work; it is registered for every type's secondary classes plus
 * CellConnectionInfo. deserialize rebuilds the cell through Cell.Secondary. Because reading
 * depends on the type key, a missing or different code changes which classes are used for identity
 * and signal.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for a secondary cell: its type code, then its identity and signal written with the
 * secondary classes of that type, and its connection info.
 */
internal class SecondaryCellSerializer : ItemSerializer<SecondaryCell<*, *>> {

    /**
     * Built once per converter instance on first use, from the two secondary classes of every
     * CellType value, so a new CellType is covered without changes here.
     */
    private val gson by lazy {
        SerializerFactory.createGson(
            CellType.values().flatMap { listOf<Class<*>>(it.secondary.identityClazz, it.secondary.signalClazz) } +
                CellConnectionInfo::class.java
        )
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SecondaryCell<*, *> {
        json as JsonObject
        // An absent type key maps to CellType.UNKNOWN's value, so the cell is read with UNKNOWN's
        // classes.
        val type = CellType.fromValue(json.get("type")?.asInt ?: CellType.UNKNOWN.value)
        // signal stays null when its key is absent or the type's signal class is the bare
        // CellSignal. identity and connection fall back to their Unknown values instead. Each cast
        // expects the nested Gson to return the class it was asked for.
        return Cell.Secondary(
            type,
            // The bare CellData / CellSignal of CDMA and UNKNOWN have no converter: nothing to read back
            json.get("identity")?.takeIf { type.secondary.identityClazz != CellData::class.java }
                ?.let { gson.fromJson(it, type.secondary.identityClazz) as CellData } ?: CellData.UnknownCellData,
            json.get("signal")?.takeIf { type.secondary.signalClazz != CellSignal::class.java }
                ?.let { gson.fromJson(it, type.secondary.signalClazz) as CellSignal },
            json.get("connection")?.let { gson.fromJson(it, CellConnectionInfo::class.java) }
                ?: CellConnectionInfo.UnknownCellConnectionInfo
        )
    }

    override fun serialize(src: SecondaryCell<*, *>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            // The type is written first and drives both class choices below, so identity and
            // signal are encoded with the same classes deserialize will pick from this code.
            val type = src.getType()
            addProperty("type", type.value)
            add("identity", gson.toJsonTree(src.getIdentity(), type.secondary.identityClazz))
            // A null signal leaves the key out, and the reader returns null for it.
            src.getSignalStrength()?.let { add("signal", gson.toJsonTree(it, type.secondary.signalClazz)) }
            add("connection", gson.toJsonTree(src.getConnectionInfo(), CellConnectionInfo::class.java))
        }
}
